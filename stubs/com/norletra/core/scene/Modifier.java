/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import android.os.SystemClock;

/**
 * Animates a node from the first update on: nothing for startOffset ms, then for duration ms
 * apply() gets the eased progress from 0 to 1. The listener is told once, when it ends.
 */
public abstract class Modifier {
	private final ModifierInterpolator.AnimationType mType;
	private final long mStartOffset, mDuration;
	private long mStart = -1;
	private ModifierListener mListener;

	protected Modifier(ModifierInterpolator.AnimationType type, long startOffset, long duration) {
		mType = type;
		mStartOffset = startOffset;
		mDuration = duration;
	}

	public void addListener(ModifierListener listener) {
		mListener = listener;
	}

	/** Applies the step due now to node; true once the modifier has ended. */
	public boolean update(SceneNode node) {
		long now = SystemClock.uptimeMillis();
		if (mStart < 0)
			mStart = now;
		long t = now - mStart - mStartOffset;
		if (t < 0)
			return false;
		float f = mDuration > 0 ? Math.min(1.0f, t / (float) mDuration) : 1.0f;
		apply(node, ModifierInterpolator.interpolate(mType, f));
		if (f < 1.0f)
			return false;
		finish();
		return true;
	}

	/** Tells the listener that the modifier has ended. */
	protected void finish() {
		if (mListener != null)
			mListener.onFinish();
	}

	protected abstract void apply(SceneNode node, float progress);
}
