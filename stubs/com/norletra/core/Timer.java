/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.os.SystemClock;

/** Measures the time since restart(), sampled at each update(), without the paused time. */
public class Timer {
	private long mStart, mNow, mPausedAt = -1, mPausedTotal;

	public Timer() {
		restart();
	}

	/** Starts again from 0; also ends a pause. */
	public void restart() {
		mStart = mNow = SystemClock.uptimeMillis();
		mPausedAt = -1;
		mPausedTotal = 0;
	}

	public void update() {
		mNow = SystemClock.uptimeMillis();
	}

	public void pause() {
		if (mPausedAt < 0)
			mPausedAt = SystemClock.uptimeMillis();
	}

	public void resume() {
		if (mPausedAt >= 0) {
			mPausedTotal += SystemClock.uptimeMillis() - mPausedAt;
			mPausedAt = -1;
		}
	}

	public long getTimeElapsedMillis() {
		return (mPausedAt >= 0 ? mPausedAt : mNow) - mStart - mPausedTotal;
	}
}
