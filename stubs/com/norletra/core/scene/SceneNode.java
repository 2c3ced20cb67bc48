/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import java.util.Vector;

/**
 * Something placed on the screen: its top-left corner (and a z for sorting), an alpha and the
 * modifiers that animate it. update() runs the modifiers and drops the finished ones.
 */
public class SceneNode {
	protected final Vector3d mCoords = new Vector3d(0, 0, 0);
	protected int mAlpha = 255;
	private final Vector<Modifier> mModifiers = new Vector<Modifier>();

	public Vector3d getCoords() {
		return mCoords;
	}

	public float getCoordsX() {
		return mCoords.x;
	}

	public float getCoordsY() {
		return mCoords.y;
	}

	public void setCoordsX(float x) {
		setCoordsXY(x, mCoords.y);
	}

	public void setCoordsY(float y) {
		setCoordsXY(mCoords.x, y);
	}

	/** Every move goes through here. */
	public void setCoordsXY(float x, float y) {
		mCoords.x = x;
		mCoords.y = y;
	}

	public void setCoordsZ(float z) {
		mCoords.z = z;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public void addModifier(Modifier modifier) {
		mModifiers.add(modifier);
	}

	public boolean areModifiersActive() {
		return !mModifiers.isEmpty();
	}

	public void update() {
		for (Modifier m : mModifiers.toArray(new Modifier[0])) {
			if (m.update(this))
				mModifiers.remove(m);
		}
	}

	public void render() {
	}

	/** True when (x, y) lies inside the node's box. */
	public boolean isCollisionPoint(float x, float y) {
		return x >= mCoords.x && x < mCoords.x + getWidth() && y >= mCoords.y && y < mCoords.y + getHeight();
	}
}
