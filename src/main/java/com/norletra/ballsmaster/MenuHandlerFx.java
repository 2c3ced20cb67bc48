package com.norletra.ballsmaster;

import com.norletra.core.MenuHandler;

/**
 * A menu handler that plays the click (sound 3) on release; subclasses call super.onUp().
 */
public abstract class MenuHandlerFx implements MenuHandler {
	@Override
	public void onUp() {
		Resources.playSound(3, 0);
	}
}
