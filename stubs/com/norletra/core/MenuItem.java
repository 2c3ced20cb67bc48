/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import com.norletra.core.scene.SceneNode;

/**
 * A menu entry with a normal, a hover and a pressed look; the looks move with it. It starts at
 * the normal look's place, and its hit test is the normal look's.
 */
public class MenuItem extends SceneNode {
	private final SceneNode mNormal, mHover, mPressed;
	private final MenuHandler mHandler;
	private SceneNode mLook;

	public MenuItem(SceneNode normal, SceneNode hover, SceneNode pressed, MenuHandler handler) {
		mNormal = normal;
		mHover = hover;
		mPressed = pressed;
		mHandler = handler;
		mLook = normal;
		if (normal != null)
			setCoordsXY(normal.getCoordsX(), normal.getCoordsY());
	}

	public MenuHandler getHandler() {
		return mHandler;
	}

	/** Shows the pressed look (true) or the normal one. */
	public void setPressed(boolean pressed) {
		mLook = pressed ? mPressed : mNormal;
	}

	/** The item that a touch at (x, y) hits: this one, or null. */
	public MenuItem getItemAt(float x, float y) {
		return mNormal.isCollisionPoint(x, y) ? this : null;
	}

	@Override
	public void setCoordsXY(float x, float y) {
		super.setCoordsXY(x, y);
		for (SceneNode look : new SceneNode[] { mNormal, mHover, mPressed }) {
			if (look != null)
				look.setCoordsXY(x, y);
		}
	}

	@Override
	public int getWidth() {
		return mNormal.getWidth();
	}

	@Override
	public int getHeight() {
		return mNormal.getHeight();
	}

	@Override
	public void render() {
		mLook.setAlpha(mAlpha);
		mLook.render();
	}
}
