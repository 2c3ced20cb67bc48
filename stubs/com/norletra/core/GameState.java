/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

/**
 * One screen of the game on Core's state stack. Every callback returns 0 on success; the input
 * callbacks return true when they consumed the event.
 */
public abstract class GameState {
	public int onInit() {
		return 0;
	}

	public int onTerm() {
		return 0;
	}

	public int onPause() {
		return 0;
	}

	public int onResume() {
		return 0;
	}

	public int onUpdate() {
		return 0;
	}

	public int onRender() {
		return 0;
	}

	public boolean onTouchEvent(InputEvent event) {
		return false;
	}

	public boolean onKeyDown(InputEvent event) {
		return false;
	}

	public boolean onKeyUp(InputEvent event) {
		return false;
	}

	public int pushState(GameState s) {
		return Core.pushState(s);
	}

	public int changeState(GameState s) {
		return Core.changeState(s);
	}
}
