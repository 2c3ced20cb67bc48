/*
 * Defines the game's option codes (four modes, five board sizes, three difficulties) and maps each
 * combination to storage keys, a scores path and, through getGameMode, a 0–59 index into the
 * leaderboard resource table. Each setter opens the preferences, writes one key and calls commit,
 * so the value is on disk before the method returns. Each getter returns a fixed default when its
 * key has never been written, so first-run behavior is decided here rather than by callers. The
 * same singleton also builds the styled menu buttons, with stroke width and outline chosen from
 * the current screen scale and width.
 */
package com.norletra.ballsmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.TextButton;
import com.norletra.core.scene.Vector2d;

/**
 * Singleton that holds the game constants and reads and writes player settings in the
 * SharedPreferences file PREFS_NAME. Every accessor reads that file through Core.getContext(), so
 * it may only be used while the game runs.
 */
public class GameConfig {

	public static final String APPID = "4@>]<2DFC@:5]32==D>2DE6C";
	
	public static final int MENU_COLOR = Color.argb(255, 0, 0, 0);
	public static final int MENU_COLOR_HOVER = Color.argb(255, 233, 192, 3);
	
	public static final int MENU_BORDER_COLOR = Color.argb(255, 255, 255, 255);
	
	public static final int MENU_FONT_SIZE = 30;
	
	public static final int DEF_MAX_NICKNAME_LENGTH = 64;
	
	public static final int DEF_BKG_DELAY = 15000;
	public static final int DEF_BKG_DELAY_GAME = 60000;
	public static final int DEF_BKG_DELAY_MENU = 15000;
	
	public static final int DEF_MENU_ALPHA = 150;

	public static final int DEF_MENU_FONT_MARGIN = 20;
	public static final int DEF_MENU_FONT_SIZE = 34;
	public static final int DEF_MENU_SELECT_FONT_SIZE = 28;
	
	public static final int DEF_ANIM_DURATION = 550;
	public static final int DEF_ANIM_START_OFFSET = 100;
	public static final int DEF_ANIM_MENU_DELAY = 100;
	
	public static final long DEF_FIELDS_DELAY = 40;
	
	public static final int DEF_SELECT_OPTION_WIDTH = 460;
	public static final int DEF_SELECT_OPTION_HEIGHT = 50;

	public static final int DEF_MSG_DLG_HELP = 4;
	public static final int DEF_MSG_DLG_SETTINGS = 5;
	public static final int DEF_MSG_DLG_HIGHSCORE = 6;
	public static final int DEF_MSG_DLG_HIGHSCORE_DISABLED = 7;
	public static final int DEF_MSG_DLG_MENU_CONTEXT = 8;
	public static final int DEF_MSG_SUBMIT_SCORE = 9;
	
	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_APP = 26;
	public static final int DEF_MSG_DLG_CONFIRMATION_EXIT_GAME = 27;
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP = 28;
	public static final int DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME = 29;
	
	public static final int DEF_MSG_GAME_LEVEL_STARTED = 30;
	public static final int DEF_MSG_GAME_MAIN_MENU = 32;
	public static final int DEF_MSG_GAME_LEVEL_RESTART = 31;
	
	public static final int DEF_MSG_MAIN_MENU_LOADED = 10;
	public static final int DEF_MSG_SHOW_STATE_MAIN_MENU = 11;

	/**
	 * Returned by the record getters when no value is stored; being negative, it is below any
	 * non-negative score, so setBestScore accepts the first result saved for a combination.
	 */
	public static final int DEF_SCORES_INVALID = -1;
	public static final String DEF_GAME_SCORES_PATH_BASE = "scores";
	public static final int DEF_HIGHSCORE_MAX_ITEMS = 50;

	public static final int DEF_GAME_MODE_SINGLE = 0;
	public static final int DEF_GAME_MODE_CONTINOUS = 1;
	public static final int DEF_GAME_MODE_SINGLE_TIMED = 2;	
	public static final int DEF_GAME_MODE_CONTINOUS_TIMED = 3;
	/**
	 * One past the last mode; getGameMode uses the END values as loop bounds, so 4 modes × 5
	 * boards × 3 difficulties gives the 60 indices that mLeaderboardsIds must hold in matching
	 * order.
	 */
	public static final int DEF_GAME_MODE_END = 4;
	
	public static final int DEF_GAME_BOARD_1 = 0;//TINY
	public static final int DEF_GAME_BOARD_2 = 1;//SMALL
	public static final int DEF_GAME_BOARD_3 = 2;//MEDIUM
	public static final int DEF_GAME_BOARD_4 = 3;//LARGE
	public static final int DEF_GAME_BOARD_5 = 4;//X-LARGE
	public static final int DEF_GAME_BOARD_SIZE_END = 5;

	public static final int DEF_GAME_DIFF_EASY = 0;
	public static final int DEF_GAME_DIFF_MEDIUM = 1;
	public static final int DEF_GAME_DIFF_HARD = 2;
	public static final int DEF_GAME_DIFF_END = 3;
	
	private static final String DEF_SET_MOVES = "moves_";
	private static final String DEF_SET_SOUND_ENABLED = "soundEnabled";
	private static final String DEF_SET_MUSIC_ENABLED = "musicEnabled";
	private static final String DEF_SET_VIBRATION_ENABLED = "vibrationEnabled";
	private static final String DEF_SET_DOUBLETAP_ENABLED = "doubleTapEnabled";
	private static final String DEF_SET_DIFFICULTY = "difficulty";
	private static final String DEF_SET_GAME_MODE = "gameMode";
	private static final String DEF_SET_BEST_SCORE = "bestScore";
	private static final String DEF_SET_NO_OF_PLAYS = "noOfPlays";
	private static final String DEF_SET_BOARD_SIZE = "boardSize";
	private static final String DEF_SET_NICKNAME = "nickname";
	private static final String DEF_SET_SUBMIT_LOCAL_SCORES = "submitLocalScores";

	
	/**
	 * Created lazily by getInstance and then reused; the class keeps no settings in memory, so
	 * every call reads the preferences afresh.
	 */
	private static GameConfig mInstance = null;

	private GameConfig()
	{
		
	}
	
	public static GameConfig getInstance()
	{
		// First call creates the instance; later calls return the same object.
		if(mInstance  == null)
		{
			mInstance = new GameConfig();
		}
		return mInstance;
	}
	
	// Ordered by mode, then board size, then difficulty (see getGameMode)
	private int[] mLeaderboardsIds = 
		{
			R.string.leaderboard_single_tiny_easy,
			R.string.leaderboard_single_tiny_medium,
			R.string.leaderboard_single_tiny_hard,
			R.string.leaderboard_single_small_easy,
			R.string.leaderboard_single_small_medium,
			R.string.leaderboard_single_small_hard,
			R.string.leaderboard_single_medium_easy,
			R.string.leaderboard_single_medium_medium,
			R.string.leaderboard_single_medium_hard,
			R.string.leaderboard_single_large_easy,
			R.string.leaderboard_single_large_medium,
			R.string.leaderboard_single_large_hard,
			R.string.leaderboard_single_xlarge_easy,
			R.string.leaderboard_single_xlarge_medium,
			R.string.leaderboard_single_xlarge_hard,
			
			R.string.leaderboard_continous_tiny_easy,
			R.string.leaderboard_continous_tiny_medium,
			R.string.leaderboard_continous_tiny_hard,
			R.string.leaderboard_continous_small_easy,
			R.string.leaderboard_continous_small_medium,
			R.string.leaderboard_continous_small_hard,
			R.string.leaderboard_continous_medium_easy,
			R.string.leaderboard_continous_medium_medium,
			R.string.leaderboard_continous_medium_hard,
			R.string.leaderboard_continous_large_easy,
			R.string.leaderboard_continous_large_medium,
			R.string.leaderboard_continous_large_hard,
			R.string.leaderboard_continous_xlarge_easy,
			R.string.leaderboard_continous_xlarge_medium,
			R.string.leaderboard_continous_xlarge_hard,
			
			R.string.leaderboard_singletimed_tiny_easy,
			R.string.leaderboard_singletimed_tiny_medium,
			R.string.leaderboard_singletimed_tiny_hard,
			R.string.leaderboard_singletimed_small_easy,
			R.string.leaderboard_singletimed_small_medium,
			R.string.leaderboard_singletimed_small_hard,
			R.string.leaderboard_singletimed_medium_easy,
			R.string.leaderboard_singletimed_medium_medium,
			R.string.leaderboard_singletimed_medium_hard,
			R.string.leaderboard_singletimed_large_easy,
			R.string.leaderboard_singletimed_large_medium,
			R.string.leaderboard_singletimed_large_hard,
			R.string.leaderboard_singletimed_xlarge_easy,
			R.string.leaderboard_singletimed_xlarge_medium,
			R.string.leaderboard_singletimed_xlarge_hard,
			
			R.string.leaderboard_continoustimes_tiny_easy,
			R.string.leaderboard_continoustimes_tiny_medium,
			R.string.leaderboard_continoustimes_tiny_hard,
			R.string.leaderboard_continoustimes_small_easy,
			R.string.leaderboard_continoustimes_small_medium,
			R.string.leaderboard_continoustimes_small_hard,
			R.string.leaderboard_continoustimes_medium_easy,
			R.string.leaderboard_continoustimes_medium_medium,
			R.string.leaderboard_continoustimes_medium_hard,
			R.string.leaderboard_continoustimes_large_easy,
			R.string.leaderboard_continoustimes_large_medium,
			R.string.leaderboard_continoustimes_large_hard,
			R.string.leaderboard_continoustimes_xlarge_easy,
			R.string.leaderboard_continoustimes_xlarge_medium,
			R.string.leaderboard_continoustimes_xlarge_hard
		};
	
	public String getLeadboardStringId(int modeIdx)
	{
		// Accepts only indices 0..59; getGameMode returns 60 for a combination outside the known
		// ranges, which lands here and yields null after logging.
		if(modeIdx < 0 || modeIdx >= mLeaderboardsIds.length)
		{
			Debug.err(TAG, "Wrong game mode!");
			return null;
		}
		// Example: continuous (1), small (1), hard (2) gives 1×15 + 1×3 + 2 = 20, which resolves
		// leaderboard_continous_small_hard.
		return Core.getString(mLeaderboardsIds[modeIdx]);
	}
	
	public int getMovesRecord(int level)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The key is the prefix plus the level number, e.g. level 3 reads "moves_3"; an unplayed
		// level returns -1.
		return settings.getInt(DEF_SET_MOVES + Integer.toString(level), DEF_SCORES_INVALID);
	}
	
	public void setMovesRecord(int level, int movesQnt)
	{	
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_MOVES + Integer.toString(level), movesQnt);
		editor.commit(); 
	}
	
	public boolean isSoundEnabled()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Sound defaults to on until a value has been stored.
        return settings.getBoolean(DEF_SET_SOUND_ENABLED,true);
	}
	
	public void setSoundEnabled(boolean isSoundEnabled)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SOUND_ENABLED, isSoundEnabled);
		editor.commit(); 
	}
	
	public boolean isMusicEnabled()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Music also defaults to on.
        return settings.getBoolean(DEF_SET_MUSIC_ENABLED, true);
	}
	
	public void setMusicEnabled(boolean isMusicEnabled)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_MUSIC_ENABLED, isMusicEnabled);
		editor.commit(); 
	}
	
	public boolean isVibrationEnabled()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Vibration defaults to on as well.
		return settings.getBoolean(DEF_SET_VIBRATION_ENABLED, true);
	}
	
	public void setVibrationEnabled(boolean isVibrationEnabled)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_VIBRATION_ENABLED, isVibrationEnabled);
		editor.commit(); 
	}
	
	public boolean isDoubleTapEnabled()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Unlike the other toggles, double tap defaults to off.
		return settings.getBoolean(DEF_SET_DOUBLETAP_ENABLED, false);
	}
	
	public void setDoubleTapEnabled(boolean isDoubleTapEnabled)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_DOUBLETAP_ENABLED, isDoubleTapEnabled);
		editor.commit(); 
	}
	
	public int getDifficulty()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Medium is the difficulty until the player picks another.
		return settings.getInt(DEF_SET_DIFFICULTY, DEF_GAME_DIFF_MEDIUM);
	}
	
	public void setDifficulty(int difficulty)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_DIFFICULTY, difficulty);
		editor.commit(); 
	}
	
	public int getMode()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Continuous timed is the mode used before any choice is saved.
		return settings.getInt(DEF_SET_GAME_MODE, DEF_GAME_MODE_CONTINOUS_TIMED);
	}
	
	public void setMode(int mode)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_GAME_MODE, mode);
		editor.commit(); 
	}

	public int getBestScore(int mode, int size, int diff)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Each mode/board/difficulty combination has its own key, e.g. (2, 0, 1) reads
		// "bestScore_2_0_1".
		return settings.getInt(DEF_SET_BEST_SCORE + "_" + mode + "_" + size + "_" + diff, DEF_SCORES_INVALID);
	}
	
	public boolean setBestScore(int currentMode, int currentGameBoardSize, int currentDifficulty, int score)
	{
		// Only a strictly higher score is stored; an equal score leaves the record untouched and
		// returns false, so the return value tells the caller whether a new best was set.
		if(score>getBestScore(currentMode, currentGameBoardSize, currentDifficulty))
		{
			SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(DEF_SET_BEST_SCORE + "_" + currentMode + "_" + currentGameBoardSize + "_" + currentDifficulty, score);
			editor.commit(); 
			
			return true;
		}
		
		return false;
	}
	
	public int getNoOfPlays(int mode, int size)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Play counts are kept per mode and board only, not per difficulty, and start at 0.
		return settings.getInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + size, 0);
	}
	
	public void updateNoOfPlays(int mode, int size)
	{
		// Reads the stored count, adds one and writes it back, e.g. a count of 4 becomes 5; with
		// no stored value the first call writes 1.
		int noOfPlays = getNoOfPlays(mode, size);
		noOfPlays++;
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + size, noOfPlays);
		editor.commit(); 
	}
	
	public void setNoOfPlays(int mode, int size, int noOfPlays)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_NO_OF_PLAYS + "_" + mode + "_" + size, noOfPlays);
		editor.commit(); 
	}	

	public boolean isSignedIn()
	{
		return false;
	}
	
	public int getBoardSize()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Medium board is the default size.
		return settings.getInt(DEF_SET_BOARD_SIZE, DEF_GAME_BOARD_3);
	}
	
	public void setBoardSize(int boardSize)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEF_SET_BOARD_SIZE, boardSize);
		editor.commit(); 
	}
	
	public String getScoresPath(int currentMode, int currentGameBoardSize, int currentDifficulty)
	{
		// Produces names such as "scores_3_2_1" for mode 3, board 2, difficulty 1, matching the
		// best-score key scheme.
		return DEF_GAME_SCORES_PATH_BASE + 
				"_" + Integer.toString(currentMode) + 
				"_" + Integer.toString(currentGameBoardSize) + 
				"_" + Integer.toString(currentDifficulty);
	}
	
	public void setNickname(String nickname)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DEF_SET_NICKNAME, nickname);
		editor.commit(); 
	}
	
	public String getNickname()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// "player" is returned until a nickname is saved.
		return settings.getString(DEF_SET_NICKNAME, "player");
	}
	
	public void setSubmitLocalScores(boolean submitLocalScores)
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(DEF_SET_SUBMIT_LOCAL_SCORES, submitLocalScores);
		editor.commit(); 
	}
	
	public void disableSubmitLocalScores()
	{
		setSubmitLocalScores(false);
	}
	
	public void enableSubmitLocalScores()
	{
		setSubmitLocalScores(true);
	}	
	
	public boolean isSubmitLocalScores()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Local score submission defaults to on.
		return settings.getBoolean(DEF_SET_SUBMIT_LOCAL_SCORES, true);
	}
	
	public int getDipPixels(int dip)
	{	
		// Converts density-independent units to pixels by multiplying by the display density and
		// truncating, e.g. 10 at density 1.5 gives 15, and 3 at 1.5 gives 4 (4.5 cut down).
		return (int) (dip * Core.getContext().getResources().getDisplayMetrics().density);
	}
	
	public MenuItem getMenuItem(String title, MenuHandler handler)
	{
		// Two separate backgrounds are loaded so the normal and hover buttons can each be laid out
		// with their own sprite.
		Sprite background = new Sprite(R.drawable.menu_bkg,0,0);
		Sprite backgroundHover = new Sprite(R.drawable.menu_bkg_hover, 0, 0);
		
		TextButton button = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		
		Text text = new Text(title);
		text.setSize(DEF_MENU_FONT_SIZE);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		
		
		text.setColor(Color.argb(255, 30, 30, 30));
		text.setStrokeWidth(getStrokeWidth());
		text.setStrokeColor(Color.argb(255, 250, 250, 250));
		// On screens 320 pixels wide or less, the outline is turned off for legibility at small
		// sizes.
		text.setStrokeEnable(!isScreenSmall());
		
		// The text is offset downward by four times the bitmap scale factor, so the offset grows
		// with the rendering scale.
		button.init(text, background, new Vector2d(0,Renderer.getBitmapScaleFactor()*4));
		
		TextButton buttonHover = new TextButton(DEF_MENU_FONT_SIZE, DEF_MENU_FONT_MARGIN);
		
		Text textHover = new Text(title);
		textHover.setSize(DEF_MENU_FONT_SIZE);
		textHover.setTypeface(Typeface.DEFAULT_BOLD);
		
		// The hover state uses light text with a darker outline, the reverse of the normal dark
		// text with a light outline.
		textHover.setColor(Color.argb(255, 216, 234, 236));
		textHover.setStrokeWidth(getStrokeWidth());
		textHover.setStrokeColor(Color.argb(255, 135, 162, 165));
		textHover.setStrokeEnable(!isScreenSmall());
		
		buttonHover.init(textHover, backgroundHover, new Vector2d(0,Renderer.getBitmapScaleFactor()*4));
		
		// The hover button is passed as both the second and third button arguments.
		return new MenuItem(button, buttonHover, buttonHover, handler);
	}
	
	public int getStrokeWidth()
	{		
		// Truncates the screen scale and clamps it to 1..2, e.g. 0.75 → 0 → 1, 1.5 → 1, 3.0 → 2.
		int strokeWidth = (int)Core.getScale();
		if(strokeWidth<1)
		{
			strokeWidth = 1;
		}
		else if(strokeWidth>2)
		{
			strokeWidth = 2;
		}
		return strokeWidth;
	}
	
	public boolean isScreenSmall()
	{
		// Width is taken from the Renderer; exactly 320 still counts as small.
		if (Renderer.getWidth()>320)
		{
			return false;
		}
		return true;
	}

	/**
	 * Tag passed to Debug.err when getLeadboardStringId rejects an index.
	 */
	private static final String TAG = "GameConfig";
	private static final String PREFS_NAME = "BALLSMASTER_PREFS";

	public void reset()
	{
		
	
	}

	public boolean isCookiesInfo()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns true until hideCookiesInfo stores false, after which it stays false.
		return settings.getBoolean("cookiesInfo_", true);
	}
	
	public void hideCookiesInfo()
	{
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("cookiesInfo_", false);
		editor.commit(); 
	}
	
	public String getBoardSizeName(int boardSizeIndex)
	{
		// Starts from a fallback text so that any index outside 0..4 returns "Wrong board size"
		// rather than null.
		String name = "Wrong board size";
		switch(boardSizeIndex)
		{
			case GameConfig.DEF_GAME_BOARD_1:
				name = "Tiny";
				break;
				
			case GameConfig.DEF_GAME_BOARD_2:
				name = "Small";
				break;
			
			case GameConfig.DEF_GAME_BOARD_3:
				name = "Medium";
				break;
			
			case GameConfig.DEF_GAME_BOARD_4:
				name = "Large";
				break;
			
			case GameConfig.DEF_GAME_BOARD_5:
				name = "X-Large";
				break;
		}
		
		return name;
	}
	
	public String getDifficultyName(int difficultyIndex)
	{
		// Indices other than 0..2 fall through to "Wrong difficulty".
		String name = "Wrong difficulty";
		switch(difficultyIndex)
		{
			case GameConfig.DEF_GAME_DIFF_EASY:
				name = "Easy";
				break;
				
			case GameConfig.DEF_GAME_DIFF_MEDIUM:
				name = "Medium";
				break;
			
			case GameConfig.DEF_GAME_DIFF_HARD:
				name = "Hard";
				break;
		}
		
		return name;
	}
	
	// Linear index of the mode/board/difficulty combination
	public int getGameMode(int modeIndex, int boardIndex, int difficultyIndex)
	{
		// Counts through modes, then boards, then difficulties, so the result equals mode×15 +
		// board×3 + difficulty; for example (3, 4, 2) gives 59, the last entry.
		int counter = 0;
		for (int i = 0;i<DEF_GAME_MODE_END;i++)
		{
			for (int j=0;j<DEF_GAME_BOARD_SIZE_END;j++)
			{
				for(int k=0;k<DEF_GAME_DIFF_END;k++)
				{
					if(i==modeIndex && j==boardIndex && k==difficultyIndex)
					{
						return counter;
					}
					counter++;
				}
			}
		}
		
		// Reached only when no combination matched, e.g. a negative or too large index; the loop
		// has then counted all 60 entries, so it returns 60.
		return counter;
	}
	
	public String getModeName(int modeIndex)
	{
		// Indices other than 0..3 return "Wrong game mode".
		String name = "Wrong game mode";
		switch(modeIndex)
		{
			case GameConfig.DEF_GAME_MODE_SINGLE:
				name = "Single";
				break;
				
			case GameConfig.DEF_GAME_MODE_CONTINOUS:
				name = "Continous";
				break;
			
			case GameConfig.DEF_GAME_MODE_SINGLE_TIMED:
				name = "Single Timed";
				break;
			
			case GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED:
				name = "Continous Timed";
				break;
		}
		
		return name;
	}

	public int getTypesCount(int gameBoardSize)
	{
		// Starts at 4, which tiny and any unlisted index keep.
		int count = 4;
		switch(gameBoardSize)
		{
			case DEF_GAME_BOARD_2:
				// Small raises the count to 5 and medium to 6; the large and x-large cases break
				// without changing it, so they also give 4.
				count = 5;
				break;
			case DEF_GAME_BOARD_3:
				count = 6;
				break;
			case DEF_GAME_BOARD_4:
				break;
			case DEF_GAME_BOARD_5:
				break;
		}
		return count;
	}

}
