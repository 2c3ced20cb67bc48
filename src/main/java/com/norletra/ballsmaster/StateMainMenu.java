/*
 * Runs the game's main menu screen. It builds two menus: a main menu of four circular buttons, and
 * a stacked select menu for game mode, board size and difficulty. Whichever menu is active sits in
 * mMenu and receives the update, render, touch and resume calls. onInit builds both menus, the
 * title, particles and jewel backdrop, then starts a slide-in animation whose end sends a loaded
 * message. switchMenus toggles between the menus, and the arrow buttons cycle indices through
 * fixed value arrays until Play writes the chosen values back to GameConfig and switches to
 * StatePlay.
 */
package com.norletra.ballsmaster;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector3d;

public class StateMainMenu extends GameState
{
	private static final String TAG = "StateMainMenu";
	
	private enum MenuAction
	{
		ACTION_NEW_GAME
	}
	
	/**
	 * start, settings, help, exit screen items
	 */
	private Menu mMainMenu;
	
	/**
	 * play, mode, board size, difficulty, back screen items
	 */
	private Menu mSelectMenu;
	
	/**
	 * The menu that currently receives update, render, touch and resume calls; after onInit it is
	 * always either mMainMenu or mSelectMenu.
	 */
	private Menu mMenu;
	/**
	 * True while mMenu is the main menu; switchMenus flips it, and onKeyDown reads it to decide
	 * whether BACK asks to quit or returns to the main menu.
	 */
	private boolean mMainMenuVisible;
	private MenuItem mMenuPlay;
	private MenuItem mMenuBack;
	
	private OptionsMenuItem mSelectModeOptionItem;
	private OptionsMenuItem mSelectBoardSizeOptionItem;
	private OptionsMenuItem mSelectDifficultyOptionItem;
	
	private MenuItem mMenuItemStart;
	private MenuItem mMenuItemSettings;
	private MenuItem mMenuItemHelp;
	private MenuItem mMenuItemExit;
	
	private Sprite mSprTitle;
	
	private JewelsAnimation mJewelsAnim;
	private Particles mParticles;
	
	/**
	 * Actual GameConfig values of the current selection, as opposed to the indices below; these
	 * are what saveGamePrefs writes back and what the option texts name.
	 */
	private int mCurrentMode;
	private int mCurrentBoard;
	private int mCurrentDifficulty;
	
	/**
	 * Indices into mGameModes, mGameBoardSizes and mGameDifficulties; the arrow handlers keep them
	 * within each array's bounds, and the updateOption methods derive the values above from them.
	 */
	private int mCurrentModeId;
	private int mCurrentBoardId;
	private int mCurrentDifficultyId;

	/**
	 * The order of these arrays is the order the arrow buttons cycle through, and a value missing
	 * from them can't be picked from this menu.
	 */
	private int[] mGameModes = new int[] { GameConfig.DEF_GAME_MODE_SINGLE, GameConfig.DEF_GAME_MODE_CONTINOUS,
			GameConfig.DEF_GAME_MODE_SINGLE_TIMED, GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED };
	private int[] mGameDifficulties = new int[] { GameConfig.DEF_GAME_DIFF_EASY, GameConfig.DEF_GAME_DIFF_MEDIUM,
			GameConfig.DEF_GAME_DIFF_HARD };
	private int[] mGameBoardSizes = new int[] { GameConfig.DEF_GAME_BOARD_1, GameConfig.DEF_GAME_BOARD_2,
			GameConfig.DEF_GAME_BOARD_3, GameConfig.DEF_GAME_BOARD_4, GameConfig.DEF_GAME_BOARD_5 };
	
	@Override
	public int onInit()
	{
		super.onInit();
		
		GameManager.getInstance();
		// Sound and music switches come from the saved config and are applied before any music is
		// started further down.
		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());
		
		/* main menu logo title */
		mSprTitle = new SpriteTitle(R.drawable.main_title, 0.0f, 0.0f, 0.0f, 0.0f, 0.1f);
		// Centers the title horizontally; for a 720-wide screen and a 400-wide title, x is (720 -
		// 400) / 2 = 160.
		mSprTitle.setCoordsX((Renderer.getWidth() - mSprTitle.getWidth()) / 2);
		mSprTitle.setCoordsY(10 * Core.getScale());
		
		/* main menu system */
		mMainMenuVisible = false;
		// Both menus must exist before switchMenus; with mMainMenuVisible false it points mMenu at
		// mMainMenu and sets the flag to true.
		initMainMenuItems();
		initSelectGameMenuItems();
		switchMenus();
		
		mParticles = new Particles();
		
		// restore the default skin and scale it for the menu jewels
		BoardSkin.getInstance().restore();
		// The skin is restored and scaled first, and the jewel animation is created and generated
		// only after that.
		BoardSkin.getInstance().scale(80, 80);
		mJewelsAnim = new JewelsAnimation((int)(15 * Core.getScale()), Renderer.getWidth(), Renderer.getHeight());
		mJewelsAnim.generate();
		
		Resources.playMusic(1, true);
		
		// disable options menu on main menu
		GameManager.getInstance().disableOptionsMenu();
		
		// ads
		Core.showAd();
		
		Core.getTimer().restart();
		
		// Runs last because it reads the laid-out coordinates of the main menu items and the title
		// built above.
		initMenuInAnimation();
		
		return 0;
	}
	
	@Override
	public int onTerm()
	{
		super.onTerm();
		
		// stop music
		Resources.stopMusic();
		
		Debug.inf(TAG, "onTerm()");
		
		return 0;
	}
	
	@Override
	public int onPause()
	{
		super.onPause();
		
		Debug.inf(TAG, "onPause()");
		
		return 0;
	}
	
	@Override
	public int onResume()
	{
		super.onResume();
		
		Debug.inf(TAG, "onResume()");
		
		// Shows whichever menu was active when the state was paused, main or select.
		mMenu.show();
		
		return 0;
	}
	
	@Override
	public int onUpdate()
	{
		// Every part advances each frame, whether or not the player is touching anything.
		Background.update();

		mSprTitle.update();
		mParticles.update();
		mJewelsAnim.update();
		mMenu.update();
		
		return 0;
	}

	@Override
	public int onRender()
	{
		// Drawn in this order, so each later call paints over the earlier ones: the menu sits over
		// the jewels, and the title and particles sit over the menu.
		Background.render();
		mJewelsAnim.render();
		mMenu.render();
		mSprTitle.render();
		mParticles.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		// While any item in the active menu still has running modifiers, every touch is consumed
		// and ignored, so buttons can't be pressed while they slide.
		if (mMenu.areModifiersActive())
		{
			return true;
		}
		
		if (mMenu.onTouchEvent(event))
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyDown(InputEvent event)
	{
		// BACK on the main menu asks to confirm quitting; on the select menu it only returns to the main
		// menu. Either way the key is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (mMainMenuVisible)
			{
				Core.sendMessage(GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP, null);
			}
			else
			{
				// pressed back on some submenu, return to main menu
				switchMenus();
			}
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(InputEvent event)
	{
		// The BACK release is consumed as well, so the key is handled only by onKeyDown on its way
		// down.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(TAG, "Blocking the BACK key!");
			
			return true;
		}
		
		Debug.inf(TAG, "onKeyUp");
		
		return false;
	}

	/**
	 * Converts a reference-size value to bitmap scale; with a scale of 1.5, getScaled(97) gives
	 * 145.5, which callers cast to 145.
	 */
	private float getScaled(int v)
	{
		return v * Core.getBitmapScale();
	}
	
	private void initSelectGameMenuItems()
	{
		// Built once in onInit; items stack in insertion order: play, mode, board size,
		// difficulty, back.
		mSelectMenu = new Menu();
		mSelectMenu.setPositionType(Menu.POSITION_STACKED);
		
		// first initiate all components that should be taken into selection menu
		int barHeight = (int) (GameConfig.DEF_SELECT_OPTION_HEIGHT * Core.getBitmapScale());
		int barWidth = (int) (GameConfig.DEF_SELECT_OPTION_WIDTH * Core.getBitmapScale());
		
		// menu - play
		MenuHandlerFx playHandler = new MenuHandlerFx() {
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuPlay();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		mMenuPlay = GameConfig.getInstance().getMenuItem("play", playHandler);
		mSelectMenu.addItem(mMenuPlay);
		
		// options - select mode
		MenuHandlerFx btnLHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionModeLeft();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		// Each option row gets its own rect, left and right sprites, and arrow items; the board
		// and difficulty rows below repeat this block with different arrow handlers.
		Rect optionRect = new Rect(0, barHeight, barWidth, barHeight);
		Sprite sprBtnLeft = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
		Sprite sprBtnLeftHover = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
		MenuItem btnLeft = new MenuItem(sprBtnLeft, sprBtnLeftHover, sprBtnLeftHover, btnLHandler);		
		
		MenuHandlerFx btnRHandler = new MenuHandlerFx() {
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionModeRight();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		Sprite sprBtnRight = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
		Sprite sprBtnRightHover = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
		MenuItem btnRight = new MenuItem(sprBtnRight, sprBtnRightHover, sprBtnRightHover, btnRHandler);
		
		// Pairs the two arrow items into one row; its text is filled in later by updateOptionMode,
		// called from loadGamePrefs.
		mSelectModeOptionItem = new OptionsMenuItem(btnLeft, btnRight, optionRect);
		mSelectMenu.addItem(mSelectModeOptionItem);
		
		// options - select board
		btnLHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionBoardLeft();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		optionRect = new Rect(0, barHeight, barWidth, barHeight);
		sprBtnLeft = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
		sprBtnLeftHover = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
		btnLeft = new MenuItem(sprBtnLeft, sprBtnLeftHover, sprBtnLeftHover, btnLHandler);		
		
		btnRHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionBoardRight();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		sprBtnRight = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
		sprBtnRightHover = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
		btnRight = new MenuItem(sprBtnRight, sprBtnRightHover, sprBtnRightHover, btnRHandler);
		
		mSelectBoardSizeOptionItem = new OptionsMenuItem(btnLeft, btnRight, optionRect);
		mSelectMenu.addItem(mSelectBoardSizeOptionItem);
		
		// options - select difficulty
		btnLHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionDifficultyLeft();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		optionRect = new Rect(0, barHeight, barWidth, barHeight);
		sprBtnLeft = new Sprite(R.drawable.btn_option_left, 0.0f, 0.0f);
		sprBtnLeftHover = new Sprite(R.drawable.btn_option_left_hover, 0.0f, 0.0f);
		btnLeft = new MenuItem(sprBtnLeft, sprBtnLeftHover, sprBtnLeftHover, btnLHandler);		
		
		btnRHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuOptionDifficultyRight();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		sprBtnRight = new Sprite(R.drawable.btn_option_right, 0.0f, 0.0f);
		sprBtnRightHover = new Sprite(R.drawable.btn_option_right_hover, 0.0f, 0.0f);
		btnRight = new MenuItem(sprBtnRight, sprBtnRightHover, sprBtnRightHover, btnRHandler);
		
		mSelectDifficultyOptionItem = new OptionsMenuItem(btnLeft, btnRight, optionRect);
		mSelectMenu.addItem(mSelectDifficultyOptionItem);
		
		// menu - select mode back
		MenuHandlerFx mainMenuSubBackHandler = new MenuHandlerFx() {
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuBack();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		mMenuBack = GameConfig.getInstance().getMenuItem("back", mainMenuSubBackHandler);
		mSelectMenu.addItem(mMenuBack);
		
		// recalc runs only after all five items are added so the layout covers the full list, and
		// the offsets are applied on top of it.
		mSelectMenu.recalc();
		mSelectMenu.setVerticalItemsOffset(0);
		// Moves the whole stack down by 20 scaled units.
		mSelectMenu.setOffset(0, 20 * Core.getScale());
		mSelectMenu.setRenderTitle(false);
	}
	
	/**
	 * The first call, from onInit, selects the main menu. Each later call toggles. Entering the
	 * select menu calls loadGamePrefs first, so the options reflect GameConfig each time it opens,
	 * and arrow changes not saved by Play are dropped after Back.
	 */
	private void switchMenus()
	{
		Debug.inf(TAG, "switching menu, visible: " + mMainMenuVisible);
		
		if (!mMainMenuVisible)
		{
			mMenu = mMainMenu;
			mMainMenuVisible = true;
		}
		else
		{
			loadGamePrefs();
			
			mMenu = mSelectMenu;
			mMainMenuVisible = false;
		}
	}
	
	private void initMainMenuItems()
	{
		mMainMenu = new Menu();
		mMainMenu.setPositionType(9);
		
		/* Menu - New Game */
		MenuHandlerFx newGameHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuNewGame();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		// Positions are laid out for a 480-wide reference: x goes through getItemPositionX, while
		// y and the last argument go through getScaled.
		SpriteCircle newGameNorm = new SpriteCircle(R.drawable.menu_start_normal, getItemPositionX(300), getScaled(300), (int)getScaled(97));
		SpriteCircle newGameHover =  new SpriteCircle(R.drawable.menu_start_hover, getItemPositionX(300), getScaled(300), (int)getScaled(97));
		mMenuItemStart = new MenuItem(newGameNorm, newGameHover, newGameHover, newGameHandler);
		// The Z values set here (start 2, settings 0, help 1, exit 2) are what sortByZ orders the
		// items by at the end.
		mMenuItemStart.setCoordsZ(2.0f);
		mMainMenu.addItem(mMenuItemStart);
		
		/* Menu - Options */
		MenuHandlerFx settingsHandler = new MenuHandlerFx()
		{
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuSettings();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		SpriteCircle settingsNorm = new SpriteCircle(R.drawable.menu_settings_normal, getItemPositionX(115), getScaled(395), (int) getScaled(156));
		SpriteCircle settingsHover = new SpriteCircle(R.drawable.menu_settings_hover, getItemPositionX(115), getScaled(395), (int) getScaled(156));
		mMenuItemSettings = new MenuItem(settingsNorm, settingsHover, settingsHover, settingsHandler);
		mMenuItemSettings.setCoordsZ(0.0f);
		mMainMenu.addItem(mMenuItemSettings);
		
		/* Menu - Help */
		MenuHandlerFx helpHandler = new MenuHandlerFx()
		{
			
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuHelp();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		SpriteCircle helpNorm = new SpriteCircle(R.drawable.menu_help_normal, getItemPositionX(345), getScaled(480), (int) getScaled(118));
		SpriteCircle helpHover = new SpriteCircle(R.drawable.menu_help_hover, getItemPositionX(345), getScaled(480), (int) getScaled(118));
		mMenuItemHelp = new MenuItem(helpNorm, helpHover, helpHover, helpHandler);
		mMenuItemHelp.setCoordsZ(1.0f);
		mMainMenu.addItem(mMenuItemHelp);
		
		/* Menu - Close */
		MenuHandlerFx closeHandler = new MenuHandlerFx() {
			
			@Override
			public void onUp()
			{
				super.onUp();
				onMenuExit();
			}
			
			@Override public void onDown() {}

			@Override
			public void onMove() {}
		};
		
		SpriteCircle closeNorm = new SpriteCircle(R.drawable.menu_exit_normal, getItemPositionX(175), getScaled(565), (int) getScaled(97));
		SpriteCircle closeHover = new SpriteCircle(R.drawable.menu_exit_hover, getItemPositionX(175), getScaled(565), (int) getScaled(97));
		mMenuItemExit = new MenuItem(closeNorm, closeHover, closeHover, closeHandler);
		mMenuItemExit.setCoordsZ(2.0f);
		mMainMenu.addItem(mMenuItemExit);
		
		// Reorders the four items by the Z values given above.
		mMainMenu.sortByZ();
	}
	
	private void onMenuNewGame()
	{
		// New Game does not start play; it opens the select menu, and play starts from that menu's
		// Play item.
		switchMenus();
	}
	
	private void onMenuHelp()
	{
		Core.showDlg(GameConfig.DEF_MSG_DLG_HELP, null);
	}
	
	private void onMenuExit()
	{
		Debug.inf(TAG, "Exiting!");
		Core.quit();
	}
	
	private void onMenuSettings()
	{
		Core.showDlg(GameConfig.DEF_MSG_DLG_SETTINGS, null);
	}
	
	/**
	 * Chooses the highscore dialog by sign-in state: the disabled one when not signed in.
	 */
	private void onMenuHighscore()
	{
		if (GameConfig.getInstance().isSignedIn())
		{
			Core.showDlg(GameConfig.DEF_MSG_DLG_HIGHSCORE, null);
		}
		else
		{
			Core.showDlg(GameConfig.DEF_MSG_DLG_HIGHSCORE_DISABLED, null);
		}
	}
	
	private void onMenuPlay()
	{
		Debug.inf(TAG, "Going to play!");
		
		saveGamePrefs();
		
		// The selection is written to GameConfig first; a nonzero return from changeState is only
		// logged.
		if (changeState(new StatePlay()) != 0)
		{
			Debug.err(TAG, "Problem with changing the state!");
		}
	}
	
	private void onMenuBack()
	{
		switchMenus();
	}
	
	/**
	 * Maps x from a 480-wide reference layout to the screen; with a width of 720, px 300 becomes
	 * 300 / 480 * 720 = 450.
	 */
	private float getItemPositionX(float px)
	{
		return (px / 480.0f) * Renderer.getWidth();
	}
	
	private void loadGamePrefs()
	{
		// Each loop below finds the index of the stored value; if none matches, the index keeps
		// its previous value, which is 0 before any change.
		mCurrentMode = GameConfig.getInstance().getMode();
		mCurrentBoard = GameConfig.getInstance().getBoardSize();
		mCurrentDifficulty = GameConfig.getInstance().getDifficulty();
		
		for (int i = 0; i < mGameModes.length; i++)
		{
			if (mCurrentMode == mGameModes[i])
			{
				mCurrentModeId = i;
				break;
			}
		}
		
		for (int i = 0; i < mGameBoardSizes.length; i++)
		{
			if (mCurrentBoard == mGameBoardSizes[i])
			{
				mCurrentBoardId = i;
				break;
			}
		}
		
		for (int i = 0; i < mGameDifficulties.length; i++)
		{
			if (mCurrentDifficulty == mGameDifficulties[i])
			{
				mCurrentDifficultyId = i;
				break;
			}
		}
		
		// These calls rewrite the current values from the indices and refresh the displayed text,
		// so an unmatched stored value is replaced by the array entry at the kept index.
		updateOptionMode();
		updateOptionBoard();
		updateOptionDifficulty();
	}
	
	private void saveGamePrefs()
	{
		// Stores the values, not the indices, so the config does not depend on array order.
		GameConfig.getInstance().setMode(mCurrentMode);
		GameConfig.getInstance().setBoardSize(mCurrentBoard);
		GameConfig.getInstance().setDifficulty(mCurrentDifficulty);
	}
	
	private void onMenuOptionModeLeft()
	{
		// Wraps around; with four modes, left from index 0 goes to 3.
		mCurrentModeId--;
		
		if (mCurrentModeId < 0)
		{
			mCurrentModeId = mGameModes.length - 1;
		}
		
		updateOptionMode();
	}
	
	private void onMenuOptionModeRight()
	{
		// With four modes, right from index 3 wraps to 0.
		mCurrentModeId++;
		
		if (mCurrentModeId >= mGameModes.length)
		{
			mCurrentModeId = 0;
		}
		
		updateOptionMode();
	}
	
	private void onMenuOptionBoardLeft()
	{
		// With five board sizes, left from index 0 wraps to 4.
		mCurrentBoardId--;
		
		if (mCurrentBoardId < 0)
		{
			mCurrentBoardId = mGameBoardSizes.length - 1;
		}
		
		updateOptionBoard();
	}
	
	private void onMenuOptionBoardRight()
	{
		// With five board sizes, right from index 4 wraps to 0.
		mCurrentBoardId++;
		
		if (mCurrentBoardId >= mGameBoardSizes.length)
		{
			mCurrentBoardId = 0;
		}
		
		updateOptionBoard();
	}
	
	private void onMenuOptionDifficultyLeft()
	{
		// With three difficulties, left from index 0 wraps to 2.
		mCurrentDifficultyId--;
		
		if (mCurrentDifficultyId < 0)
		{
			mCurrentDifficultyId = mGameDifficulties.length - 1;
		}
		
		updateOptionDifficulty();
	}
	
	private void onMenuOptionDifficultyRight()
	{
		// With three difficulties, right from index 2 wraps to 0.
		mCurrentDifficultyId++;
		
		if (mCurrentDifficultyId >= mGameDifficulties.length)
		{
			mCurrentDifficultyId = 0;
		}
		
		updateOptionDifficulty();
	}
	
	private void updateOptionMode()
	{
		// The index must already be in range; loadGamePrefs and the arrow handlers keep it there.
		// The name is upper-cased for display.
		mCurrentMode = mGameModes[mCurrentModeId];
		mSelectModeOptionItem.setDisplayText(GameConfig.getInstance().getModeName(mCurrentMode).toUpperCase());
	}
	
	private void updateOptionBoard()
	{
		// Same pattern as the mode row: the value comes from the index and the row text is
		// refreshed.
		mCurrentBoard = mGameBoardSizes[mCurrentBoardId];
		mSelectBoardSizeOptionItem.setDisplayText(GameConfig.getInstance().getBoardSizeName(mCurrentBoard).toUpperCase());
	}
	
	private void updateOptionDifficulty()
	{
		// Same pattern for difficulty: the value comes from the index and the row text is
		// refreshed.
		mCurrentDifficulty = mGameDifficulties[mCurrentDifficultyId];
		mSelectDifficultyOptionItem.setDisplayText(GameConfig.getInstance().getDifficultyName(mCurrentDifficulty).toUpperCase());
	}
	
	/**
	 * Each item is first moved off-screen on the edge it slides in from, then given a modifier
	 * back to its laid-out spot. The start values 100, 283, 466 and 649 step by 183 with the same
	 * DEF_ANIM_DURATION length, so items arrive one after another.
	 */
	private void initMenuInAnimation()
	{
		// menu
		SceneNode menuItem = mMenuItemStart;
		ModifierPosition modifierPosition;
		Vector3d posFrom = new Vector3d(menuItem.getCoordsX(), -menuItem.getHeight(), 0.0f);
		Vector3d posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		// The item is moved off-screen only after posTo has captured its laid-out position; done
		// in the other order, the target would be the off-screen spot.
		menuItem.setCoordsY(-menuItem.getHeight());
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 100, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemSettings;
		// Start drops from above, settings enters from the left edge, help from the right edge and
		// exit from the bottom.
		posFrom = new Vector3d(-menuItem.getWidth(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsX(-menuItem.getWidth());
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 283, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemHelp;
		posFrom = new Vector3d(Renderer.getWidth(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsX(Renderer.getWidth());
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 466, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemExit;
		posFrom = new Vector3d(menuItem.getCoordsX(), Renderer.getHeight(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		menuItem.setCoordsY(Renderer.getHeight());
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 649, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		// The listener goes on the exit item, which has the largest start value and the same
		// duration, so it fires when the last menu item lands.
		modifierPosition.addListener(new onMenuAnimationInFinished());
		
		// title
		posFrom = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0.0f);
		posTo = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0.0f);
		// The title drops from above, starting at 275, while its alpha rises from 0.
		mSprTitle.setCoordsY(-mSprTitle.getHeight());
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 275, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(modifierPosition);
		mSprTitle.setAlpha(0);
		
		ModifierAlpha alphaModifier;
		// The fade lasts 1.5 times the slide; for a duration of 500, the fade runs 750.
		alphaModifier = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 275, (int)(GameConfig.DEF_ANIM_DURATION * 1.5));
		mSprTitle.addModifier(alphaModifier);
	}
	
	/**
	 * Reverses the in-animation: same start values but QUADRATICIN easing, with each item leaving
	 * toward the edge it came from, using its current coordinates as the start.
	 */
	private void initMenuOutAnimation(MenuAction menuAction)
	{
		// menu
		SceneNode menuItem = mMenuItemStart;
		ModifierPosition modifierPosition;
		Vector3d posFrom = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		Vector3d posTo = new Vector3d(menuItem.getCoordsX(), -menuItem.getHeight(), 0.0f);
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, posFrom, posTo, 100, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemSettings;
		posFrom = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(-menuItem.getWidth(), menuItem.getCoordsY(), 0.0f);
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, posFrom, posTo, 283, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemHelp;
		posFrom = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(Renderer.getWidth(), menuItem.getCoordsY(), 0.0f);
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, posFrom, posTo, 466, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		menuItem = mMenuItemExit;
		posFrom = new Vector3d(menuItem.getCoordsX(), menuItem.getCoordsY(), 0.0f);
		posTo = new Vector3d(menuItem.getCoordsX(), Renderer.getHeight(), 0.0f);
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, posFrom, posTo, 649, GameConfig.DEF_ANIM_DURATION);
		menuItem.addModifier(modifierPosition);
		
		// trigger actions
		switch (menuAction)
		{
			case ACTION_NEW_GAME:
				modifierPosition.addListener(new onMenuStartListener());
				break;
			default:
				break;
		}
		
		// title
		posFrom = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0.0f);
		posTo = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0.0f);
		modifierPosition = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 275, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(modifierPosition);
		// Alpha is forced to 255 so the fade starts from fully visible, whatever value the title
		// had.
		mSprTitle.setAlpha(255);
		
		ModifierAlpha alphaModifier;
		// Unlike the in-animation, this fade-out runs for the plain duration rather than 1.5 times
		// it.
		alphaModifier = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 275, GameConfig.DEF_ANIM_DURATION);
		mSprTitle.addModifier(alphaModifier);
	}
	
	/**
	 * Fired when the in-animation ends; sends the main-menu-loaded message.
	 */
	private class onMenuAnimationInFinished implements ModifierListener
	{
		public onMenuAnimationInFinished()
		{
			
		}
		
		@Override
		public void onFinish()
		{
			Debug.inf(TAG, "Going to check scoreloop TOS!");
			
			Core.sendMessage(GameConfig.DEF_MSG_MAIN_MENU_LOADED, null);
		}
	}
	
	/**
	 * Used by the out-animation for ACTION_NEW_GAME; when it finishes it makes the same state
	 * change as onMenuPlay, but without calling saveGamePrefs first.
	 */
	private class onMenuStartListener implements ModifierListener
	{
		public onMenuStartListener() {}
		
		@Override
		public void onFinish()
		{
			Debug.inf(TAG, "Going to play!");
			
			// As in onMenuPlay, a nonzero return from changeState is only logged.
			if (changeState(new StatePlay()) != 0)
			{
				Debug.err(TAG, "Problem with changing the state!");
			}
		}
	}
}
