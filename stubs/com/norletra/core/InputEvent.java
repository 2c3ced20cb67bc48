/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

/** A touch at (x, y) or a key press (Android's KeyEvent codes). */
public class InputEvent {
	public static final int ACTION_DOWN = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_UP = 3;
	public static final int ACTION_KEY_DOWN = 4;
	public static final int ACTION_KEY_UP = 5;

	private final int mAction;
	private final float mX, mY;
	private final int mKeyCode;

	public InputEvent(int action, float x, float y, int keyCode) {
		mAction = action;
		mX = x;
		mY = y;
		mKeyCode = keyCode;
	}

	public int getAction() {
		return mAction;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getKeyCode() {
		return mKeyCode;
	}
}
