package com.norletra.ballsmaster;

/**
 * A box grown over the touched fields; calc() finds its centre, where the score tip shows.
 */
public class MiddlePoint {
	private float mLeft, mTop, mRight, mBottom;
	private float mX, mY;

	public void reset() {
		mLeft = mTop = mRight = mBottom = 0;
	}

	/** Starts the box at the field (x, y, w, h). */
	public void init(float x, float y, int w, int h) {
		mLeft = x;
		mTop = y;
		mRight = x + w;
		mBottom = y + h;
	}

	/** Grows the box over the field (x, y, w, h). */
	public void check(float x, float y, int w, int h) {
		mLeft = Math.min(mLeft, x);
		mTop = Math.min(mTop, y);
		mRight = Math.max(mRight, x + w);
		mBottom = Math.max(mBottom, y + h);
	}

	public void calc() {
		mX = (mLeft + mRight) / 2;
		mY = (mTop + mBottom) / 2;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
