/*
 * Runs one game session as a lazily created singleton. It builds a level and board, routes touches
 * to the board, turns removed groups into scores, extra time and bonuses, and draws the top status
 * bar over the board. Each frame update() ticks the animated score counter, the timer and the info
 * scene, then calls checkGameStatus(); render() draws the board, the bar, the menu and any score
 * tips. The game state gates both update() and onTouchEvent(), so after levelFinished() nothing
 * advances until initLevel() runs again through restartGame(), a level change, newBoard() or
 * resetBoard().
 */
package com.norletra.ballsmaster;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.Timer;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

import java.util.Date;

public class GameManager {
	/**
	 * Single shared instance, created on the first getInstance() call and kept for the life of the
	 * process.
	 */
	private static GameManager mInstance = null;	
	
	private Menu mTopMenu;
	private BoardSprite mBoard;
	private MenuItem mTopMenuItem;    
	private static final String TAG = GameManager.class.getSimpleName(); 
	
	//State
	public final static int STATE_LEVEL_STARTED = 0;
	public final static int STATE_LEVEL_FINISHED = 1;
	public final static int STATE_LEVEL_FAILED = 2;
	public final static int STATE_GAME_FAILED = 3;
	public final static int STATE_GAME_FINISHED = 4;
	/**
	 * Set to STATE_LEVEL_STARTED by initLevel() and to STATE_LEVEL_FINISHED by levelFinished();
	 * any other value stops update() and touch handling and is what the listener receives.
	 */
	private int mGameState;

	private boolean mDoubleTap;
	/**
	 * Holds one of the GAME_FINISH_REASON_* values, assigned just before levelFinished() so the
	 * listener can read it through getFinishReason().
	 */
	private int mFinishReason;
	static float currentTime;
	
	//Sizes
	private Sprite mTopBkg;
	private Sprite mTopBkgShadow;
	private float mSpaceX;
	private int mStatusTitleSize;
	private int mStatusTimeSize;
	private int mStatusScoreSize;
	private Typeface mTypeface;
	private Typeface mTypefaceScore;
	/**
	 * Score shown in the top bar; it trails the player's real score while update() counts
	 * mPrintScoreToGet down into it.
	 */
	private int mPrintScore;    
	
	//Player
	private Player mPlayer;
	private LevelManager mLevelManager;
    
    //Score
    private int mMovesRecord;
    /**
     * Points still waiting to be added to mPrintScore; checkGameStatus() does nothing until this
     * reaches zero, so level end waits for the counter animation.
     */
    private int mPrintScoreToGet;
    private int mBestScore;
    private String mTxtBoardSize; 
    private int mDifficulty;
    private int mBoardSize;
    private Scene mSceneInfo;
    /**
     * Score tip not yet handed to mSceneInfo; render() draws it directly while it is non-null,
     * which is how the double-tap preview stays on screen.
     */
    private Text mScoreInfo;
    private boolean mIsBestScore;
    private Timer mTimer;
    private int mGameMode;
    /**
     * Latch that makes the low-time vibration fire once each time the countdown drops to ten
     * seconds or less.
     */
    private boolean mIsTimeEnding;
    /**
     * Phase flag for checkBonus(): true between showing a bonus and the follow-up call that moves
     * on.
     */
    private boolean mIsBonusActive;
    private int mNoOfPlays;
    private boolean mIsOptionsMenu;
    
    //Listener
    private GameListener mListener;
	
    public static final int GAME_FINISH_REASON_TIME_OUT = 0;
    public static final int GAME_FINISH_REASON_NO_MOVES = 1;
    public static final int GAME_FINISH_REASON_USER_REQUEST = 2;
    
    
    /**
     * Synchronized so two threads calling at the same time cannot each build a separate instance.
     */
    public static synchronized GameManager getInstance() {
		if (mInstance == null) {
			mInstance = new GameManager();
		}
		return mInstance;
	}    
    
    private GameManager() {
		Debug.inf(getClass().getName(), "GameManager contructor");
		
        //Top bkg
        mTopBkg = new Sprite(R.drawable.top_bkg, 0, 0);
        // The top bar is stretched to the full screen width but keeps its own height; the shadow
        // is then placed directly below it.
        mTopBkg.scale(Renderer.getWidth(), mTopBkg.getHeight());
        
        mTopBkgShadow = new Sprite(R.drawable.top_bkg_shadow, 0, 0);
        mTopBkgShadow.setCoordsY(mTopBkg.getHeight());
        mTopBkgShadow.scale(Renderer.getWidth(), mTopBkgShadow.getHeight());
        
        //Top info sizes
        mSpaceX = 4 * Core.getScale();
        mStatusTitleSize = (int)(13 * Core.getScale());
        mStatusTimeSize = (int)(20 * Core.getScale());
        mStatusScoreSize = (int)(40 * Core.getScale());		
        mTypeface = Renderer.loadTtfFont("menu.ttf");
        mTypefaceScore = Renderer.loadTtfFont("scoreTop.ttf");
        
        //Player
        mPlayer = new Player();
    	// Starts with no moves record; initLevel() replaces it with the stored value for the
    	// current level.
    	mMovesRecord = GameConfig.DEF_SCORES_INVALID;
    	
        //Level manager
        mLevelManager = new LevelManager();
        
        //Rest things
        mSceneInfo = new Scene();
        mIsBestScore = false;
        mTimer = new Timer();
        mScoreInfo = null;
        
        //Create menu
        prepareTopMenu();
	}
	
    /**
     * Starts a fresh game from the current GameConfig settings: it reads difficulty, board size,
     * mode and best score, counts the play, generates a level sized to the free screen area and
     * then builds board, level state and player in that order.
     */
    public void restartGame() {
    	int difficulty = GameConfig.getInstance().getDifficulty();
        int boardSize = GameConfig.getInstance().getBoardSize();
        int blocks = GameConfig.getInstance().getTypesCount(difficulty);        
        
        //Options
        mGameMode = GameConfig.getInstance().getMode();
        mBestScore = GameConfig.getInstance().getBestScore(difficulty, boardSize, mGameMode);
        mTxtBoardSize = GameConfig.getInstance().getBoardSizeName(boardSize);
        mDoubleTap = GameConfig.getInstance().isDoubleTapEnabled();       
        mPrintScoreToGet =0 ;
        mPrintScore = 0;

        //Count plays        
        GameConfig.getInstance().updateNoOfPlays(difficulty, boardSize);
        mNoOfPlays = GameConfig.getInstance().getNoOfPlays(difficulty, boardSize);

        //Generate level and board
        mDifficulty = difficulty;
        mBoardSize = boardSize;
        mIsBestScore = false;
        
		// Vertical space left for the board: screen height minus the ad height, the top bar and an
		// extra quarter of the ad height as a gap, the same formula initBoard() uses.
		int vSpace = Renderer.getHeight()-Core.getAdHeight()-mTopBkg.getHeight()-Core.getAdHeight()/4;
		mLevelManager.generateLevel(blocks, boardSize, Renderer.getWidth(), vSpace);
    	    	
        // Order matters: initBoard() reads the level generated above, and initPlayer() reads the
        // new board's field count, so the board must exist first.
        initBoard();
        initLevel();
        initPlayer();
        
        // The board animates its fields in; checkGameStatus() skips the no-moves check while this
        // transition is active.
        mBoard.startFieldsTransition();
        
    	mTimer.restart();
    }  

	public int getCurrentGameMode() {
		return mGameMode;
	}  
	
	public int getCurrentBoard() {
		return mBoardSize;
	}    

	public int getCurrentDifficulty() {
		return mDifficulty;
	}  	
	
	/**
	 * Builds a one-item menu holding the options button; releasing it opens the context menu
	 * dialog through onMenuTopShow().
	 */
	private void prepareTopMenu() {
		mTopMenu = new Menu();

		//Handler
		MenuHandlerFx mh = new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();
				onMenuTopShow();
			}
			
			@Override
			public void onDown() {
			}
			
			@Override
			public void onMove() {
			}
		};

		//Options button
		Sprite btnNormal = new Sprite(R.drawable.btn_menu_normal, 0, 0);
		Sprite btnHover = new Sprite(R.drawable.btn_menu_hover, 0, 0);		
		mTopMenuItem = new MenuItem(btnNormal, btnHover, btnHover, mh);
		mTopMenu.addItem(mTopMenuItem);
		
		//Set options button at the right
		mTopMenu.setPositionType(9);		
		// Right-aligns the button inside the top bar with an mSpaceX margin and centers it
		// vertically; drawTopStatus() places the score to the left of this x.
		float optionsX = mTopBkg.getWidth() - btnNormal.getWidth() - mSpaceX;
		float optionsY = (mTopBkg.getHeight() - btnNormal.getHeight())/2;
		mTopMenuItem.setCoordsXY(optionsX, optionsY);		
	}
   
	private void onMenuTopShow() {
		Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
	}
	
	/**
	 * Per-frame step, skipped entirely unless a level is running, so the counter, timer and
	 * vibration freeze once the level finishes.
	 */
	public void update() {
        //Check game state
        if (mGameState != STATE_LEVEL_STARTED)
        	return;

        // The counter step grows with the remaining amount so large awards finish quickly, e.g.
        // 1500 pending moves in steps of 100. Each step is below its own threshold (11 with step
        // 2, 51 with step 5, 101 with step 10, 1002 with step 100), so mPrintScoreToGet never goes
        // below zero.
        int step = 1; 
        if (mPrintScoreToGet > 1001) {
	        step = 100;
        } else if (mPrintScoreToGet > 100) {
	        step = 10;
        } else if (mPrintScoreToGet > 50) {
	        step = 5;
	    } else if (mPrintScoreToGet > 10) {
	        step = 2;
	    }
        
        if (mPrintScoreToGet > 0) {
            mPrintScore += step;
            mPrintScoreToGet -= step; 
        }
        
        //Update board and scene
        mBoard.update();
        mSceneInfo.update();
        
        if (GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode || GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED == mGameMode) {
	        mTimer.update();
	        
	        // Whole seconds left; at 10 or fewer the player is warned, and the latch re-arms if
	        // extra time pushes the count back above 10.
	        int timeLeft = getCurrentTime();
	        
	        if (timeLeft <= 10) {
		        if (!mIsTimeEnding) {
		        	mIsTimeEnding = true;
		        	if (GameConfig.getInstance().isVibrationEnabled())
		        		Core.vibrate(50);
		        }
	        } else {
	        	mIsTimeEnding = false;
	        }
	        
	        // Forces the player's stored time to zero once it has run out; the bar then clamps the
	        // negative countdown to 0 and checkGameStatus() ends the level once the board is idle.
	        if (timeLeft <= 0) {
	            Debug.inf(TAG, "Time elapsed");
	            mPlayer.setTime(0);
	        }
        }
        
        //Finally checking the game status
        checkGameStatus();
	}
	
	/**
	 * The board is drawn first so the top bar, menu, animated scene nodes and the pending tip all
	 * appear on top of it.
	 */
	public void render() {
		//Render board
		mBoard.render();
        
        //Render menu
		drawTopBkg();
		drawTopStatus();
        mTopMenu.render();
        
        //Render scene
        mSceneInfo.render();
        
        //Fx
        if (mScoreInfo != null) 
        	mScoreInfo.render();
	}
	
    public void pause() {
        mTimer.pause();		
    }

    public void resume() {
        mTimer.resume();		
    }        	

    /**
     * Ends the level at the player's request; levelFinished() still saves the best score and high
     * score and notifies the listener.
     */
    public void finishGame() {
        //Finish curr level
        mFinishReason = GAME_FINISH_REASON_USER_REQUEST;
        levelFinished();
    }

    public void setListener(GameListener listener) {
        mListener = listener;
    }

    public void notifyListener() {
        if (mListener != null)
        	mListener.notify(this, mGameState);
    }
    
    public boolean isOptionsMenuEnabled() {
        return mIsOptionsMenu;
    }
    
    public void enableOptionsMenu() {
        mIsOptionsMenu = true;
    }

    public void disableOptionsMenu() {
    	mIsOptionsMenu = false;
    }
    
    /**
     * The options menu uses this to decide whether undo can be offered.
     */
    public boolean isUndoOptionsMenu() {
    	return mBoard.isUndoAvailable();
    }    
    
	/**
	 * Handles a touch only while a level is running. The top menu gets the event first; otherwise,
	 * on release, the board decides whether a group was removed. A removal updates moves,
	 * remaining blocks, score, the score tip and, in timed modes, the time. A tap that removes
	 * nothing only refreshes the preview tip in double-tap mode. Returns true only when the menu
	 * consumed the event or the board removed fields.
	 */
	public boolean onTouchEvent(InputEvent e) {
		boolean ret = false;
        
        //Can we send events...
        if (mGameState != STATE_LEVEL_STARTED)
        	return ret;

        //Menu options
        if (mTopMenu.onTouchEvent(e))
        	return true;

        //Touch released
        if (e.getAction() == InputEvent.ACTION_UP) {
			//Anything to remove from the board?
			ret = mBoard.touch(e.getX(), e.getY());
			if (ret) {
				//Play sound
				int count = mBoard.getTouchedFieldsCounter();
				// The sound depends on group size: up to 5 fields, 6 to 15, or more than 15.
				if (count <= 5) {
					Resources.playSound(6, 0);
				} else if (count <= 15) {
					Resources.playSound(7, 0);
				} else {
					Resources.playSound(8, 0);
				}
				
				//Increment moves
				mPlayer.updateMoves(1);  
	            // Remaining blocks are copied from the board after each removal; drawTopStatus()
	            // and checkGameStatus() read them.
	            mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());
				
	            //Save scores
                int scores = calcScores(count);
	            mPlayer.updateScores(scores);	            
	            mPrintScoreToGet += scores;
	            
	            //Tip info - mid point
	            if (!mDoubleTap) {
		            MiddlePoint p = mBoard.getMiddlePoint();
		            p.calc();	            
		            prepareScoreInfo(scores, p.getX(), p.getY());
	            }
	            // Hands the tip to the animated scene; the tip then no longer sits in mScoreInfo.
	            animateScoreInfo(scores);
	            
	            //Add extra time?
				if (GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode || GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED == mGameMode) {
		            // Time bonus grows with group size; see getExtraTime().
		            long millis = getExtraTime(mBoard.getTouchedFieldsCounter());
		            mPlayer.updateTime(millis);
				}				
			} else if (mDoubleTap) {
				// With a selection still active, show the score it would earn as a preview at the
				// group's middle point; with none, drop the preview.
				int active = mBoard.getTouchedFieldsActiveCounter();
                if (active > 0) {
                    int tipScores = calcScores(active);
    	            MiddlePoint p = mBoard.getMiddlePoint();
    	            p.calc();                
                    prepareScoreInfo(tipScores, p.getX(), p.getY());
                } else {
                    //Hide info tip
                	mScoreInfo = null;
                }
			}
		}
		
		return ret;
	}	
	
    
    /**
     * Moves to the following level and rebuilds board, level state and player, resetting score,
     * moves and time.
     */
    public void nextLevel() {
        mLevelManager.nextLevel();
        initBoard();
        initLevel();
        initPlayer();
    }

    public void previousLevel() {      
        // Does nothing on the first level.
        if (mLevelManager.isPreviousLevel()) {
        	Debug.inf(TAG, "Going to previous level");
            mLevelManager.previousLevel();
            initBoard();
            initLevel();
            initPlayer();
        }
    }

    /**
     * Rolls back the last move on the board and in the player. The shown score snaps straight to
     * the restored total, and any pending counter animation is dropped.
     */
    public void undoMove() {
        mBoard.undo();
        mPlayer.undoScores();
        mPlayer.undoTime();
        mPrintScore = mPlayer.getScores();
        mPrintScoreToGet = 0;
    }

    public Player getPlayer() {
    	return mPlayer;
    }
    
    public int getState() {
        return mGameState;
    }

    public int getFinishReason() {
    	return mFinishReason;
    }    
    
    /**
     * Resets the player for the current level: zero moves and score, all board fields remaining
     * and the level's full time limit. The timer restarts so the countdown starts from that limit.
     */
    private void initPlayer() {
        mPlayer.setCurrentLevel(mLevelManager.getCurrentLevelId());
        mPlayer.setMoves(0);
        mPlayer.setRemainedBlocks(mBoard.getFieldsCount());
        mPlayer.setScores(0); 
        mPlayer.setTime(mLevelManager.getCurrentLevel().getTimeLimit());	
        mPlayer.setName(GameConfig.getInstance().getNickname());
        
        mTimer.restart();
    }    
    
    /**
     * Puts the game back into STATE_LEVEL_STARTED and reloads the moves record and best score for
     * the current level. It clears the best-score, low-time and bonus flags, then notifies the
     * listener; callers run initPlayer() only after this notification.
     */
    private void initLevel() {
    	Debug.inf(TAG, "initLevel");
    	mGameState = STATE_LEVEL_STARTED;
    	
		//Setup info
        mPlayer.setCurrentLevel(mLevelManager.getCurrentLevelId());
        mMovesRecord = GameConfig.getInstance().getMovesRecord(mLevelManager.getCurrentLevelId());
    	mBestScore = GameConfig.getInstance().getBestScore(mDifficulty, mBoardSize, mGameMode);
        
		mIsBestScore = false;
		mIsTimeEnding = false;
		mIsBonusActive = false;
        
        //Ok notify listeners
        notifyListener();
    }
     
    
    /**
     * Plays again at the same level with a newly generated layout; the play is counted and saved,
     * and the shown score is reset.
     */
    public void newBoard() {
    	//Init level
    	initLevel();
    	initPlayer();
    	
    	//Generate new board
        mBoard.generateNew();
        
        mNoOfPlays++;
        GameConfig.getInstance().setNoOfPlays(mDifficulty, mBoardSize, mNoOfPlays);
        
        mPrintScoreToGet = 0;
        mPrintScore = 0;        
        mBoard.startFieldsTransition();
    }

    /**
     * Same as newBoard() but restores the current layout through mBoard.reset() instead of
     * generating a new one.
     */
    public void resetBoard() {
        //Restore the current board
        initLevel();
        initPlayer();
        mBoard.reset();
        
        mNoOfPlays++;
        GameConfig.getInstance().setNoOfPlays(mDifficulty, mBoardSize, mNoOfPlays);

        mPrintScoreToGet = 0;
        mPrintScore = 0;        
        mBoard.startFieldsTransition();
    }    
    
	public boolean isBestScore() {
		return mIsBestScore;
	}
	
	public int getMode() {
		return mGameMode;
	}
	
    /**
     * Keeps playing in the single modes: a new layout replaces the cleared or stuck board, while
     * score, moves and time carry over.
     */
    private void nextSingleBoard() {
        //Generate
    	mBoard.generateNew();
    	
        //Start transition
    	mBoard.startFieldsTransition();
    	
        //Update player
        mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());
	}
    
    /**
     * Evaluated only when no scene text is animating and the counter has caught up. A cleared
     * board, once particles stop, updates the moves record and goes to checkBonus(). Otherwise,
     * when the board is idle, the code checks for a remaining move and, in timed modes, for time
     * out.
     */
    private void checkGameStatus() 
    {
        if (mSceneInfo.getSize() == 0 && mPrintScoreToGet <= 0) 
        {
            if (mPlayer.getRemainedFields() == 0 && !mBoard.areParticlesActive()) 
            {
            	// A smaller move count replaces the stored record for this level id.
            	int moves = mPlayer.getMoves();
                // With no record stored yet, any move count beats it.
                if (moves < mMovesRecord || mMovesRecord == GameConfig.DEF_SCORES_INVALID) {
                    GameConfig.getInstance().setMovesRecord(mLevelManager.getCurrentLevelId(), mPlayer.getMoves());
                }
                
                checkBonus();
            } 
            else if (!mBoard.areParticlesActive() && !mBoard.isTransitionActive())
            {
                //Check if any move is possible?
                if (!mBoard.isMovePossible()) {
                	// With no move left the bonus for the remaining blocks is checked; with 4 or
                	// more left calcBonus() gives 0 and the code moves on at once.
                	Debug.inf(TAG, "Move is not possible!");
                    checkBonus();
                }
                
                //Check time
                if (GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode || GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED == mGameMode) {
	                // getCurrentTime() truncates toward zero, so it reaches 0 once less than a
	                // second remains, e.g. 800 ms left gives 0.
	                if (getCurrentTime() <= 0) {
	                    mFinishReason = GAME_FINISH_REASON_TIME_OUT;
	                    levelFinished();
	                }
                }
            }
        }
    }    
    
    /**
     * Works in two phases. The first call awards any bonus, shows it and marks it active. The next
     * call, which only happens once the bonus text and ticker have finished, clears the flag and
     * moves on. The single modes continue with a fresh board; the other modes end the level with
     * NO_MOVES.
     */
    private void checkBonus() {
    	//There is not active bonus?
    	if (!mIsBonusActive) 
        {
    		//Check any bonus
            int bonus = calcBonus(mDifficulty, mBoardSize, mBoard.getRemainedBlocks());
            if (bonus == 0) {
            	if (mGameMode == GameConfig.DEF_GAME_MODE_SINGLE || GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode) {
                	nextSingleBoard();
                } else {
                	mFinishReason = GAME_FINISH_REASON_NO_MOVES;
                    levelFinished();
                }
            }
            else 
            {
                //Award bonus
                mPlayer.updateScores(bonus);
                
                //Setup scene
                prepareBonusInfo(bonus);
                mPrintScoreToGet += bonus;
                
                //Mark bonus as active
                mIsBonusActive = true;
                
                //SOUND
                Resources.playSound(9, 0);
            }
    	}
    	else   
    	{
    		mIsBonusActive = false;
        	if (mGameMode == GameConfig.DEF_GAME_MODE_SINGLE || GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode) {
            	nextSingleBoard();
            } else {
            	mFinishReason = GAME_FINISH_REASON_NO_MOVES;
                levelFinished();
            }
    	}
    }
    
    /**
     * Saves results and ends the level. setBestScore() reports whether the score is a new best,
     * and isBestScore() later returns that. The score is inserted into the high-score list for
     * this mode, board size and difficulty, which is saved only when the insert succeeds.
     */
    private void levelFinished() {
		//Update best score
		mIsBestScore = GameConfig.getInstance().setBestScore(mDifficulty, mBoardSize, mGameMode, mPlayer.getScores());		

		//Save high scores
		HighscoreJewels scores = new HighscoreJewels(GameConfig.getInstance().getScoresPath(mGameMode, mBoardSize, mDifficulty)); 
        // A failed load is logged and the insert still goes ahead on whatever the list holds.
        if (scores.load() != 0) {
        	Debug.err(TAG, "Problem with loading scores!");
        }
        
        // The same timestamp string is stored on the player and in the high-score entry.
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        mPlayer.setDate(date);
        if (scores.insertItem(new HighscoreJewelsItem(mPlayer.getName(), mPlayer.getScores(), date))) {
        	scores.save(); 
        }        
		Resources.playSound(4, 0);
        
        //Ok notify listeners
		mGameState = STATE_LEVEL_FINISHED;
        // The state is set to finished just before this notification, so the listener sees
        // STATE_LEVEL_FINISHED, and update() and onTouchEvent() stop from here.
        notifyListener();
    }    
    
    
    
    
    /**
     * Score grows with the square of the group size and rises with difficulty through the divisor.
     * Integer division truncates; e.g. 5 fields give 2*5*4 = 40, so 40/3 = 13 at difficulty 0 and
     * 40/2 = 20 at difficulty 1; a single field gives 0.
     */
    private int calcScores(int fieldsCount) {
    	return 2 * fieldsCount * (fieldsCount-1) / (3 - mDifficulty);
    }
        
    /**
     * Extra time in milliseconds, 375 per field beyond the first, e.g. 5 fields give 3*4*250/2 =
     * 1500 ms and 1 field gives 0.
     */
    private long getExtraTime(int fieldsCount) {
        return ((3 * (fieldsCount - 1) * 250) / 2);
    }
    
	/**
	 * Seconds left: the player's time limit minus the timer's elapsed time, e.g. 30000 - 12500 =
	 * 17500 ms gives 17.
	 */
	private int getCurrentTime() {
		return (int)((mPlayer.getTime() - mTimer.getTimeElapsedMillis())/(float)1000);
	}    

	/**
	 * Builds the floating "+score" tip. Larger scores get a larger font, e.g. 120 points use 40
	 * times the scale. The stroke is turned off on small screens.
	 */
	private void prepareScoreInfo(int score, float x, float y) {
    	//Make new scene node
        int fontSize = (int)((score > 1001 ? 45 : (score > 100 ? 40 : (score > 50 ? 30 : 25))) * Core.getScale());
        Text t = new Text("+" + score, 0, 100, fontSize, Color.WHITE);
        t.setTypeface(mTypeface);   
        t.setStrokeEnable(!GameConfig.getInstance().isScreenSmall());
    	t.setStrokeWidth(2);
    	t.setStrokeColor(Color.BLACK);
        
    	//Center horizontally on the given point
        t.setCoordsXY(x - t.getWidth()/2, y);
        t.setAlpha(160);
        mScoreInfo = t;
	}

	/**
	 * Starts the tip animation with tier values picked from the score: bigger scores start
	 * smaller, grow less and run for a shorter duration. The tip is then handed to mSceneInfo,
	 * which checkGameStatus() waits on until it is empty.
	 */
	private void animateScoreInfo(int score) {
		if (mScoreInfo == null)
			return;

    	float fromScale;
        float toScale;
        int duration;
        if (score > 1001) {
        	fromScale = 0.5f;
        	toScale = 1f;
        	duration = 5;
        } else if (score > 100) {
        	fromScale = 0.7f;
        	toScale = 1.3f;
        	duration = 8;
        } else if (score > 50) {
        	fromScale = 0.9f;
        	toScale = 1.6f;
        	duration = 12;
        } else {
        	fromScale = 1.1f;
        	toScale = 1.9f;
        	duration = 15;
        }    	
        
        ModifierInfo mi = new ModifierInfo(duration, -toScale, fromScale);
        mi.start();
        mScoreInfo.addModifier(mi);
        mSceneInfo.addNode(mScoreInfo);
        // Cleared so render() stops drawing the static copy; the scene now owns the node.
        mScoreInfo = null;
	}
	
    /**
     * Shows the bonus as a large "+bonus" centered on screen. It starts fully transparent and is
     * left to its ModifierInfo; while it stays in the scene, checkGameStatus() holds off the
     * second phase of checkBonus().
     */
    private void prepareBonusInfo(int bonus) {
        int fontSize = (int)(65 * Core.getScale());
        Text t = new Text("+" + bonus, 0, 100, fontSize, Color.WHITE);
        t.setTypeface(mTypefaceScore);
        t.setStrokeEnable(false);
    	t.setStrokeWidth((int)(2 * Core.getScale()));
    	t.setStrokeColor(Color.WHITE);
        
    	//Set position and rotation
        int x = (Renderer.getWidth()-t.getWidth())/2;
        int y = (Renderer.getHeight()-t.getHeight())/2;    	
        
        ModifierInfo mi = new ModifierInfo(20, -0.5f, 0);
        
        mi.start();
        t.setCoordsXY(x, y);
        t.setAlpha(0);
        t.addModifier(mi);
        
        mSceneInfo.addNode(t);
    }    
    
	/**
	 * Creates a new board for the current level's rows, columns and block types. It fills the
	 * screen width and the height below the top bar minus the ad area and a quarter-ad gap, and
	 * sits at y equal to the bar height. The previous board object is replaced.
	 */
	private void initBoard() {
		mBoard = new BoardSprite(mLevelManager.getCurrentLevel().getRows(),
				mLevelManager.getCurrentLevel().getCols(), 
				Renderer.getWidth(), 
				Renderer.getHeight() - 
				Core.getAdHeight()-
				Core.getAdHeight()/4-
				mTopBkg.getHeight(), 
				mLevelManager.getCurrentLevel().getTypesCount(), 
				0, 
				mTopBkg.getHeight(), 
				mGameMode,
				mDoubleTap);
	}  
	
    private void drawTopBkg() {
    	mTopBkg.setAlpha(255);
    	mTopBkg.render();
    	mTopBkgShadow.render();
	}
	
	/**
	 * Draws the status bar from left to right. The board name, plus remaining blocks in the single
	 * modes, sits on the first line and the best score on the second. The score is right-aligned
	 * against the options button with grey zero padding in front, then any pending "+" amount. In
	 * timed modes the time left is centered in the gap between.
	 */
	private void drawTopStatus() {
		Renderer.setStrokeWidth(0);
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(Color.BLACK);
        

        //Board size name, with remaining blocks in the single modes
        String boardInfo = mTxtBoardSize;
        if (mGameMode == GameConfig.DEF_GAME_MODE_SINGLE || GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode) {
        	boardInfo = mTxtBoardSize + " (" + mBoard.getRemainedBlocks() + ")";
        }
        
        
		Renderer.setTypeface(mTypeface);
		Renderer.setTextSize(mStatusTitleSize);
		Rect bounds = Renderer.getTextBounds(boardInfo);
		int height = bounds.height();
		// Splits the bar height so that the two text lines and three equal gaps fill it.
		float space = (mTopBkg.getHeight() - (height * 2))/3;
        Renderer.drawText(boardInfo, mSpaceX, height+space);
        
        //Best score
        float y = height + space;
        // The second baseline sits at twice the first, i.e. 2*height + 2*space, one gap below the
        // first line.
        y += y;
        String bestInfo;
        // No best score is stored yet for this difficulty, board size and mode.
        if (mBestScore == GameConfig.DEF_SCORES_INVALID)
        	bestInfo = "Best: N/A";
        else
        	bestInfo = "Best: " + mBestScore; 
        // Right edge of the board-name text; the time display is centered between here and the
        // zero padding.
        float left = mSpaceX+bounds.width();
        Renderer.drawText(bestInfo, mSpaceX, y);

        //Set color
        if (mPrintScoreToGet > 0)
        	Renderer.setColor(Color.WHITE);
        else
        	Renderer.setColor(Color.WHITE);

        Renderer.setColor(Color.BLACK);
        String score = "" + mPrintScore;
        
		Renderer.setTypeface(mTypefaceScore);
		Renderer.setTextSize(mStatusScoreSize);
		bounds = Renderer.getTextBounds(score);
		height = bounds.height();
        // The score ends mSpaceX to the left of the options button and is centered vertically in
        // the bar.
        float scoreX = mTopMenuItem.getCoordsX()-bounds.width()-mSpaceX;
        float scoreY = height + (mTopBkg.getHeight() - height)/2;
        Renderer.drawText(score, scoreX, scoreY);
        
        //Score zeros
        int len = score.length();
        score = "";
        // Pads the score to seven digits, e.g. "1234" gets "000" drawn in grey just to its left; a
        // score of 7 or more digits gets no padding.
        for (int i = len; i < 7; i++) {
        	score += "0";
        }
        Renderer.setColor(Color.argb(255, 80, 80, 100));
        
        float zerosX = scoreX - Renderer.getTextBounds(score).width() - (2 * Core.getScale());
        Renderer.drawText(score, zerosX, scoreY);
        
        //Print score to get?
        if (mPrintScoreToGet > 0 || (mBoard.getTouchedFieldsActiveCounter() > 0 && mDoubleTap)) 
        {
        	// The pending amount still in the counter, plus in double-tap mode the score the
        	// current selection would earn, drawn at half size left of the zero padding.
        	int val = mPrintScoreToGet; 
            if (mDoubleTap) {
            	val += calcScores(mBoard.getTouchedFieldsActiveCounter());
            }
            score = val + "+";     
            
    		Renderer.setTypeface(mTypefaceScore);
            Renderer.setTextSize(mStatusScoreSize/2);
            
            if (mPrintScoreToGet > 0) {
            	Renderer.setColor(Color.BLACK);
            } else {
            	Renderer.setColor(Color.WHITE);
            }
            
            bounds = Renderer.getTextBounds(score);
            Renderer.setColor(Color.BLACK);
            Renderer.drawText(score, zerosX-bounds.width(), scoreY);            
        }
        
        //Time mode?
        if (GameConfig.DEF_GAME_MODE_SINGLE_TIMED == mGameMode || GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED == mGameMode) {
	        //Time left
        	score = "";
        	// Negative countdowns, which occur once time has run out, are shown as 0; 10 seconds
        	// or fewer are shown in red.
        	int time = getCurrentTime();
        	if (time < 0) 
        		time = 0;
        	score += Integer.toString(time);        	
            
            //Set color
            if (time <= 10)
            	Renderer.setColor(Color.RED);
            else
            	Renderer.setColor(Color.BLACK);
            
    		Renderer.setTypeface(Typeface.DEFAULT_BOLD);
    		Renderer.setTextSize(mStatusTimeSize);
    		bounds = Renderer.getTextBounds(score);
    		height = bounds.height();
            
    		//Center in the space between the status title and the score
            float x = left + (zerosX - left - bounds.width())/2.0f;
            // The time is vertically centered in the bar just like the score.
            int top = height + (mTopBkg.getHeight() - height)/2;
            Renderer.drawText(score, x, top);
        }
	}
	
	/**
	 * Bonus for finishing with few blocks left; 4 or more left gives nothing.
	 */
	private int calcBonus(int difficulty, int boardSize, int remainedBlocks) {
        //No bonus for four or more remaining blocks
		if (remainedBlocks >= 4)
            return 0;
        
        // Drops by 150 per remaining block: 0 left gives (4*3-2)*50 = 500, 1 gives 350, 2 gives
        // 200, 3 gives 50.
        return ((4-remainedBlocks)*3-2) * 50; 
	}
	
	
	public boolean isTopScore() {
		return true;
	}	
}
