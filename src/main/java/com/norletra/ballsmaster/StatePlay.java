package com.norletra.ballsmaster;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;

/**
 * Class implementing the play state. 
 */
public class StatePlay extends GameState {
	
	static final private String TAG = StatePlay.class.getSimpleName();
	
	/**
	 * Holds the GameManager singleton. It is set in onInit, so the other callbacks rely on onInit
	 * having run first.
	 */
	private  GameManager mGameManager;
	private  GameListener mGameListener;
	
	@Override
	public int onInit() {
		super.onInit();
		
		Debug.inf(getClass().getName(), "onInit()");
		
		// hide fps 
		Core.hideFps();
		
		// show ad
		Core.showAd();
		
		// get game manager instance
		mGameManager = GameManager.getInstance();
		// StateGameFinished turns the options menu off while it is shown and back on when it ends.
		mGameManager.enableOptionsMenu();
		
		// set listener 
		initGameListener();
		
		// start game
		mGameManager.restartGame();
		
		// play background music
		Resources.playMusic(2, true);
		
		return 0;
	}
	
	@Override
	public int onTerm() {
		// Frees the board skin and stops the music started in onInit.
		super.onTerm();
		
		Debug.inf(getClass().getName(), "onTerm()");
		
		// free board skin
		BoardSkin.getInstance().gc();
		
		// disable menu button
		mGameManager.disableOptionsMenu();
		
		// stop music
		Resources.stopMusic();

		return 0;
	}

	@Override
	public int onPause(){
		Debug.inf(getClass().getName(), "onPause()");
		
		super.onPause();
		
		// pause the game
		GameManager.getInstance().pause();
		
		return 0;
	}
	
	@Override
	public int onResume(){
		// The ad is shown again on resume as well as on init.
		Debug.inf(getClass().getName(), "onResume()");
		
		// show ad
		Core.showAd();
		
		super.onResume();
		
		// resume the game
		GameManager.getInstance().resume();
		
		return 0;
	}
	
	@Override
	public int onUpdate(){
		// update background
		Background.update();
		
		// update game
		mGameManager.update();
		return 0;
	}
	
	@Override
	public int onRender(){
		// draw background
		Background.render();
		
		// draw the game
		mGameManager.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		// check if current game state allows touch events
		switch(mGameManager.getState()){
			// pass touch events
			case GameManager.STATE_LEVEL_STARTED:
				// Touches reach the game only while a level runs. The other states drop them, and
				// any other state is logged and dropped.
				return mGameManager.onTouchEvent(event);
				
			// get rid of touch events
			case GameManager.STATE_LEVEL_FINISHED:
			case GameManager.STATE_LEVEL_FAILED:
			case GameManager.STATE_GAME_FAILED:
			case GameManager.STATE_GAME_FINISHED:
				break;
				
			default: { Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!"); }
		}

		return false;
	}
	
	@Override
	public boolean onKeyDown(InputEvent event){
    	
    	// BACK down is consumed and asks to confirm leaving the game. The matching key-up is
    	// consumed in onKeyUp.
    	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
    		Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME, null);
    		return true;
    	}
    	
    	// MENU opens the menu context dialog only while the options menu is enabled. It is
    	// disabled while the game-finished screen is up.
    	if(event.getKeyCode()==KeyEvent.KEYCODE_MENU && GameManager.getInstance().isOptionsMenuEnabled()){
    		Core.showDlg(GameConfig.DEF_MSG_DLG_MENU_CONTEXT, null);
    		return true;
    	}

    	Debug.inf(getClass().getName(), "onKeyDown");

		return false;
	}
	
	@Override
	public boolean onKeyUp(InputEvent event){
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){ 
			Debug.inf(getClass().getName(), "Blocking the MENU/BACK key!");
			return true;
		}
		return false;
	}
	
	/**
	 * Initializes game listener.
	 * 
	 */
	private void initGameListener(){
		// create new listener that will respond to the game events
		mGameListener = new GameListener(){ public void notify(GameManager gm, int code){
				// A finished level ends the game the same way as a finished game. A failed game is
				// only logged.
				switch(code){
					// level started
					case GameManager.STATE_LEVEL_STARTED: onLevelStarted(); break;
					// level finished
					case GameManager.STATE_LEVEL_FINISHED: onLevelFinished(); break;
					// level failed
					case GameManager.STATE_LEVEL_FAILED: onLevelFailed(); break;
					// game failed
					case GameManager.STATE_GAME_FAILED: onGameFailed(); break;
					// game finished
					case GameManager.STATE_GAME_FINISHED: onGameFinished(); break;
					// unsupported
					default: Debug.err(TAG, "Unsupported game state: " + mGameManager.getState() + "!"); 
				}
			}
		};
		
		mGameManager.setListener(mGameListener);
	}
	
	private void onLevelStarted(){
		Debug.inf(TAG, "onLevelStarted()");
		
		Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_STARTED, null);
	}
	
	private void onLevelFinished(){
		Debug.inf(TAG, "onLevelFinished!");
		
		// finish the game
		onGameFinished();
	}
	
	/**
	 * The try-again screen is pushed, so this state stays underneath it.
	 */
	private void onLevelFailed(){
		Debug.inf(TAG, "onLevelFailed, restarting level");
		
		// push "try again" state
		if(Core.pushState(new StateTryAgain())!=0){
			Debug.err(TAG, "Problem with pushing the state!");
		}
	}
	
	private void onGameFailed(){
		Debug.inf(TAG, "onGameFailed");
	}
	
	/**
	 * This is pushed rather than changed, so this state stays underneath. The game-finished "new
	 * game" action pops back to it.
	 */
	private void onGameFinished(){
		Debug.inf(TAG, "onGameFinished");
		
		// finish the game
		if(pushState(new StateGameFinished(mGameManager.getFinishReason()))!=0){
			Debug.err(getClass().getName(), "Problem with changing the state!");
		}
	}

}
