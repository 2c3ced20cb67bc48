/*
 * Shows the end-of-game overlay: a dimming black layer, a title sprite, an optional reason line, a
 * score caption, the score value and a two-button menu (new game, main menu). StatePlay pushes it
 * with the game manager's finish reason. onInit builds the menu, lays the texts out below the
 * title, then starts a staggered pop-in animation, and once the last button lands a score-submit
 * message is sent. A button press or BACK starts the slide-out animation, whose final modifier's
 * listener either makes a new board and pops back to play or switches to the main menu. The
 * options menu is disabled from onInit until onTerm.
 */
package com.norletra.ballsmaster;

import android.graphics.Color;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Rectangle;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

public class StateGameFinished extends GameState {
	static final private String TAG = StateGameFinished.class.getSimpleName();

	// start menu button offset (y axis)
	static private final int MENU_BTN_SPACE = 0;// 0
	
	// title sprite
	private Sprite mSprTitle;
	
	// help texts
	private int mHelpTextSize;
	private int mHelpTextSpace;
	/**
	 * Stays null when the finish reason is USER_REQUEST, so onUpdate, drawHelp and both animation
	 * builders check that same condition before touching it.
	 */
	private Text mText1;
	private Text mText2;
	private Text mText3;
	
	// finish reason
	private int mFinishReason;
	
	// decorational rectangle
	private Rectangle mRect;

	// menu
	private Menu mMenu;
	/**
	 * Chooses which listener initMenuOutAnimation hangs on the last button's slide-out modifier,
	 * so the state change waits until the buttons have left the screen.
	 */
	private enum MenuAction{
		ACTION_NEW_BOARD,
		ACTION_MAIN_MENU
	}
	
	/**
	 * Finish reason TIME_OUT shows "Time is out!" and NO_MOVES "No more moves!". With USER_REQUEST
	 * there is no reason line at all, and mText1 is never created. Any other value gives a reason
	 * line with empty text.
	 */
	public StateGameFinished(int finishReason){ 
		mFinishReason = finishReason;
	}
	
	@Override
	public int onInit() {
		super.onInit();
		
		// load sprites
		mSprTitle = new Sprite(R.drawable.main_title_game_finished, 0, 0);
		
		// help text size and spacing
		mHelpTextSize = (int)(30.0f * Core.getScale());
		// Worked example: at scale 1.5 the help text size is 45 and the line spacing is 7, both
		// truncated to int.
		mHelpTextSpace = (int)(5.0f * Core.getScale());
		
		// initialize black "shadow" rectangle
		mRect = new Rectangle(0, 0, Renderer.getWidth(), Renderer.getHeight());
		mRect.setColor(Color.BLACK);
		mRect.setAlpha(200);
		
		Core.showAd();
		
		// prepare the menu
		prepareMenu();
		
		// prepare help texts
		prepareText();

		// menu pop-in animation initialization
		initMenuInAnimation();
		
		// disable menu button
		GameManager.getInstance().disableOptionsMenu();
		
		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		
		Debug.inf(getClass().getName(), "onTerm()");
		
		// enable menu button
		GameManager.getInstance().enableOptionsMenu();

		return 0;
	}
	
	@Override
	public int onPause(){
		super.onPause();
		
		Debug.inf(getClass().getName(), "onPause()");
		
		return 0;
	}

	@Override
	public int onResume(){
		super.onResume();
		return 0;
	}
	
	@Override
	public int onUpdate(){
		// update text
		if(mFinishReason!=GameManager.GAME_FINISH_REASON_USER_REQUEST) mText1.update();
		mText2.update();
		mText3.update();
		
		mMenu.update();
		return 0;
	}
	
	@Override
	public int onRender(){
		mRect.render();
		
		drawHelp();
		
		mMenu.render();
		return 0;
	}
	
	@Override
	public boolean onTouchEvent(InputEvent event) {
		// While any menu modifier is still running, touches are swallowed, so no button can start
		// the out-animation in the middle of the in- or out-animation.
		if(mMenu.areModifiersActive()) return true;
		return mMenu.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(InputEvent event){
		if(mMenu.areModifiersActive()) return true;
    	
    	// BACK behaves like the "new game" button: it starts the slide-out with ACTION_NEW_BOARD.
    	if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
    		onMenuNewBoard();
    		return true;
    	}

		return false;
	}
	
	@Override
	public boolean onKeyUp(InputEvent event){
		// BACK key-up is always consumed, even while animations run, and only other keys fall
		// through.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){ 
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		}
		Debug.inf(getClass().getName(), "onKeyUp");
		return false;
	}

	private void prepareMenu(){
		// get game mode
		int gameMode = GameConfig.getInstance().getMode();
		
		// The untimed modes share one layout, and the timed modes share the other.
		switch(gameMode){
			// SINGLE and CONTINOUS use the same builder, and the two timed modes use the other.
			// For any other mode only an error is logged and mMenu is left unset.
			case GameConfig.DEF_GAME_MODE_SINGLE: prepareMenuSingleContinous(); break;
			case GameConfig.DEF_GAME_MODE_CONTINOUS: prepareMenuSingleContinous(); break;
			case GameConfig.DEF_GAME_MODE_SINGLE_TIMED: prepareMenuTimed(); break;
			case GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED: prepareMenuTimed(); break;
			default: { Debug.err(TAG, "Wrong game mode!"); }
		}
	}
	
	private void prepareMenuSingleContinous(){
		// create menu
		mMenu = new Menu();
		
        // new game button
        MenuHandlerFx newGameHandler = new MenuHandlerFx() { 
        	// Releasing the button starts the slide-out animation. The state change itself happens
        	// later, in the listener on the last modifier.
        	public void onUp() { super.onUp(); onMenuNewBoard(); }
        	public void onDown() {};
        	public void onMove() {};
        }; 
        MenuItem newGameItem = GameConfig.getInstance().getMenuItem("new game", newGameHandler);
        mMenu.addItem(newGameItem);
		
		// main menu button
		MenuHandlerFx mainMenuHandler = new MenuHandlerFx() {
                public void onUp() { super.onUp(); onMenuMainMenu(); }
                public void onDown() {};
                public void onMove() {};
		};
		MenuItem mainMenuItem = GameConfig.getInstance().getMenuItem("main menu", mainMenuHandler);
        mMenu.addItem(mainMenuItem);
        
		mMenu.setPositionType(Menu.POSITION_STACKED);
        mMenu.setVerticalItemsOffset(MENU_BTN_SPACE);
        mMenu.setOffset(0, Core.getScale() * 0.0f);
        mMenu.setTitle(mSprTitle);
        // With no reason line the title sits 30 scaled units higher: at scale 1.5 the offset is
        // 180 instead of 225.
        if(mFinishReason==GameManager.GAME_FINISH_REASON_USER_REQUEST) mMenu.setTitleOffset(0, Core.getScale()*120.0f);
        else mMenu.setTitleOffset(0, Core.getScale()*150.0f);
	}
	
	private void prepareMenuTimed(){
		// create menu
		mMenu = new Menu();
		
        // new game button
        MenuHandlerFx newGameHandler = new MenuHandlerFx() { 
        	public void onUp() { super.onUp(); onMenuNewBoard(); }
        	public void onDown() {};
        	public void onMove() {};
        }; 
        MenuItem newGameItem = GameConfig.getInstance().getMenuItem("new game", newGameHandler);
        mMenu.addItem(newGameItem);
		
		// main menu button
		MenuHandlerFx mainMenuHandler = new MenuHandlerFx() {
                public void onUp() { super.onUp(); onMenuMainMenu(); }
                public void onDown() {};
                public void onMove() {};
		};
		MenuItem mainMenuItem = GameConfig.getInstance().getMenuItem("main menu", mainMenuHandler);
        mMenu.addItem(mainMenuItem);
        
		mMenu.setPositionType(Menu.POSITION_STACKED);
        mMenu.setVerticalItemsOffset(MENU_BTN_SPACE);
        mMenu.setOffset(0, Core.getScale() * 0.0f);
        mMenu.setTitle(mSprTitle);
        // The same title offset rule as the untimed layout: 120 scaled with USER_REQUEST, 150
        // otherwise.
        if(mFinishReason==GameManager.GAME_FINISH_REASON_USER_REQUEST) mMenu.setTitleOffset(0, Core.getScale()*120.0f);
        else mMenu.setTitleOffset(0, Core.getScale()*150.0f);
	}
	

	private void onMenuNewBoard(){
    	// activate close animation
		initMenuOutAnimation(MenuAction.ACTION_NEW_BOARD);
	}
	
	private void onMenuMainMenu(){
		initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
	}
	
	private void prepareText(){
		// Layout starts 30 scaled units below the title's bottom edge. At scale 1 with the title
		// at y 40 and height 100, the first line goes at y 170. This has to run before
		// initMenuInAnimation, which moves the title to y -height.
		int positionY = (int)mSprTitle.getCoordsY() + mSprTitle.getHeight() + (int)(Core.getScale()*30.0f);
		int space = (int)(Core.getScale()*20.0f);
		
		// text 1 - reason
		String s1 = "";
		// Only TIME_OUT and NO_MOVES get wording, so any other non-USER_REQUEST reason still
		// builds mText1, with an empty string.
		if(mFinishReason==GameManager.GAME_FINISH_REASON_TIME_OUT) s1 = "Time is out!";
		else if(mFinishReason==GameManager.GAME_FINISH_REASON_NO_MOVES) s1 = "No more moves!";
		
		int positionX = 0;
		
		if(mFinishReason!=GameManager.GAME_FINISH_REASON_USER_REQUEST){
			mText1 = new Text(s1, positionX, positionY, space, Color.WHITE);
			// Each text is built at a temporary x, then centred from its measured width: screen
			// 480 wide and text 200 wide gives x 140.
			positionX = (Renderer.getWidth()-mText1.getWidth()) / 2; 
			mText1.setCoordsXY(positionX, positionY);
			// Advances past the reason line. At scale 1 this adds 5 + 30 + 10 = 45, so in the
			// example above the caption lands at y 215.
			positionY += mHelpTextSpace + mHelpTextSize + space/2;
		}
		
		// text 2
		String s2 = "Your score";
		// The caption switches to the best-score wording whenever GameManager reports a best
		// score. The number below is the player's score either way.
		if(GameManager.getInstance().isBestScore()) s2 = "New best score!";
		mText2 = new Text(s2, positionX, positionY, mHelpTextSize, Color.WHITE);
		positionX = (Renderer.getWidth()-mText2.getWidth()) / 2; 
		mText2.setCoordsXY(positionX, positionY);
		
		// text 3
		space = (int)(Core.getScale()*60.0f);
		// The score is built at a 60-scaled size with a 2-scaled white stroke. Its y is only final
		// after the next lines add 5 + 30 + 30 = 65 at scale 1.
		mText3 = new Text("" + GameManager.getInstance().getPlayer().getScores(), positionX, positionY, space, Color.WHITE);
		mText3.setStrokeEnable(true);
		mText3.setStrokeWidth((int)(Core.getScale()*2.0f));
		mText3.setStrokeColor(Color.WHITE);
		positionX = (Renderer.getWidth()-mText3.getWidth()) / 2; 
		positionY += mHelpTextSpace + mHelpTextSize + space/2;
		mText3.setCoordsXY(positionX, positionY);
	}

	private void drawHelp(){
		if(mFinishReason!=GameManager.GAME_FINISH_REASON_USER_REQUEST) mText1.render();
		mText2.render();
		mText3.render();
	}
	
	
	private void initMenuInAnimation(){
		// Delays grow by 100 for each enumerated slot, null ones included, so a null entry leaves
		// a gap in the stagger. With two buttons they start at 100 and 200.
		Enumeration<SceneNode> menuNodes = mMenu.getNodes().elements();
		SceneNode node;
		ModifierPosition mp = null;
		Vector3d posFrom, posTo;
		
		long offset = 100;
		long duration = GameConfig.DEF_ANIM_DURATION;
		
		while(menuNodes.hasMoreElements()){
			node = menuNodes.nextElement();
			
			if(node==null){
				offset += 100;
				continue;
			}
			
			posFrom = new Vector3d(-node.getWidth(), node.getCoordsY(), 0);
			posTo = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
		
			// Each button is first moved just past the left edge and made fully transparent, then
			// slides in to its laid-out x while fading 0 to 255.
			node.setCoordsX(-node.getWidth());
	
			// mp ends up as the last non-null node's modifier. The score-submit listener is hung
			// on it, so the score-submit message goes out only after the last button has arrived.
			mp = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, offset, duration); 
			node.addModifier(mp);
			
			node.setAlpha(0);		
			node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, offset, duration));
			offset += 100;
		}
		
		// add listener to last modifier
		mp.addListener(new onMenuSubmitScores());
		
		// title
		posFrom = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
		posTo = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
		mSprTitle.setCoordsY(-mSprTitle.getHeight());
		// The title drops in from above the screen with delay 100. Its target y is read before the
		// sprite is moved to -height.
		mSprTitle.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 100, duration));
		mSprTitle.setAlpha(0);
		mSprTitle.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, duration));
		
		// text 1
		if(mFinishReason!=GameManager.GAME_FINISH_REASON_USER_REQUEST){
			mText1.setAlpha(0);
			// The texts only fade in, all at delay 100, so they are fully shown before the last
			// button finishes when there is more than one button.
			mText1.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, duration));
		}
		
		// text 2
		mText2.setAlpha(0);
		mText2.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, duration));
		
		// text 3
		mText3.setAlpha(0);
		mText3.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, duration));
	}
	
	private void initMenuOutAnimation(MenuAction action){
		Enumeration<SceneNode> menuNodes = mMenu.getNodes().elements();
		SceneNode node;
		ModifierPosition mp = null;
		Vector3d posFrom, posTo;
		
		long offset = 100;
		long duration = GameConfig.DEF_ANIM_DURATION;
		
		while(menuNodes.hasMoreElements()){
			node = menuNodes.nextElement();
			
			if(node==null){
				offset += 100;
				continue;
			}
			
			// Buttons slide right to the screen width with a QUADRATICIN curve, keeping the same
			// stagger as the pop-in.
			posFrom = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
			posTo = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0);
		
			mp = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, posFrom, posTo, offset, duration); 
			node.addModifier(mp);
			
			// Alpha is reset to 255 before the fade so the fade-out always starts fully opaque.
			node.setAlpha(255);		
			node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, offset, duration));
			offset += 100;
		}
		
		// add listener to last modifier
		switch(action){
			// The listener goes on the last non-null button's position modifier. With equal
			// durations and growing delays, that modifier ends last.
			case ACTION_NEW_BOARD: mp.addListener(new onMenuNewBoardListener()); break;
			case ACTION_MAIN_MENU: mp.addListener(new onMenuMainMenuListener()); break;
			default: break;
		}
		
		// title
		posFrom = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0);
		posTo = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0);
		// The title and texts leave with delay 100, so they vanish no later than the last button.
		mSprTitle.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, posFrom, posTo, 100, duration));
		mSprTitle.setAlpha(255);
		mSprTitle.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, duration));
		
		// text 1
		if(mFinishReason!=GameManager.GAME_FINISH_REASON_USER_REQUEST){
			mText1.setAlpha(255);
			mText1.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, duration));
		}
		
		// text 2
		mText2.setAlpha(255);
		mText2.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, duration));
		
		// text 3
		mText3.setAlpha(255);
		mText3.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, duration));
	}
	
	/*
	 * 
	 * Listeners
	 * 
	 */
    
    private class onMenuNewBoardListener implements ModifierListener{
		/**
		 * A new board is made, then this state is popped so the play state below it is current
		 * again, then the level-restart message is sent.
		 */
		public void onFinish(){
			// create new board
			GameManager.getInstance().newBoard();
			
			// pop current state
			if(Core.popState()!=0){
	    		// A failed pop is only logged. The level-restart message below is still sent.
	    		Debug.err(getClass().getName(), "Problem with changing the state!");
	    	}
			
			// go to new game
			Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_RESTART, null);
		}
	}
    
    /**
     * Unlike the new-board path, this calls Core.changeState with a fresh StateMainMenu instead of
     * popping back to play, then sends the main-menu message.
     */
    private class onMenuMainMenuListener implements ModifierListener{
		public void onFinish(){
			// change to the main menu state
			if(Core.changeState(new StateMainMenu())!=0){
	    		Debug.err(getClass().getName(), "Problem with changing the state!");
	    	}
			
			// initialize main menu at game main menu state
			Core.sendMessage(GameConfig.DEF_MSG_GAME_MAIN_MENU, null);
		}
	}
    
    /**
     * Runs once when the pop-in position modifier it is attached to finishes, and sends
     * DEF_MSG_SUBMIT_SCORE with no payload.
     */
    private class onMenuSubmitScores implements ModifierListener{
		public void onFinish(){
			Debug.inf(TAG, "Going submit score.");
			Core.sendMessage(GameConfig.DEF_MSG_SUBMIT_SCORE, null);
		}
	}
}
