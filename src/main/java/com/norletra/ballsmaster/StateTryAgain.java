/*
 * Builds a one-item menu and passes update, render and touch straight to it. Releasing the item
 * plays the click, resets the board through GameManager and pops this state, so the play state
 * below runs again.
 */
package com.norletra.ballsmaster;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;

/**
 * Pushed over the play state when a level fails: "try again" restores the board and pops this
 * state.
 */
public class StateTryAgain extends GameState {
	private static final String TAG = StateTryAgain.class.getSimpleName();
	private Menu mMenu;

	@Override
	public int onInit() {
		super.onInit();
		mMenu = new Menu();
		mMenu.addItem(GameConfig.getInstance().getMenuItem("try again", new MenuHandlerFx() {
			public void onUp() {
				super.onUp();
				GameManager.getInstance().resetBoard();
				// Popped after resetBoard, so the play state resumes on the board already
				// restored; a nonzero result is only logged.
				if (Core.popState() != 0) {
					Debug.err(TAG, "Problem with popping the state!");
				}
			}
			public void onDown() {}
			public void onMove() {}
		}));
		return 0;
	}

	@Override
	public int onUpdate() {
		mMenu.update();
		return 0;
	}

	@Override
	public int onRender() {
		mMenu.render();
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		return mMenu.onTouchEvent(event);
	}
}
