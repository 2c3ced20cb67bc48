package com.norletra.ballsmaster;

import android.os.SystemClock;

/**
 * Reveals a new board step by step: one line of fields every step, by rows from the top, by
 * columns from the left or by diagonals; next() picks the next of these ways.
 */
public class TransitionManager {
	private static final int DEF_WAYS = 3;

	private final FieldSprite[][] mFields;
	private final int mRows, mCols;
	private final long mStepMs;
	private int mWay = -1;
	private long mStart;
	private boolean mActive;

	public TransitionManager(FieldSprite[][] fields, int rows, int cols, long stepMs) {
		mFields = fields;
		mRows = rows;
		mCols = cols;
		mStepMs = stepMs;
	}

	public void next() {
		mWay = (mWay + 1) % DEF_WAYS;
	}

	/** Hides every field and starts revealing. */
	public void restart() {
		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				mFields[row][col].setVisible(false);
			}
		}
		mStart = SystemClock.uptimeMillis();
		mActive = true;
	}

	public void update() {
		long step = (SystemClock.uptimeMillis() - mStart) / mStepMs;
		boolean all = true;
		for (int row = 0; row < mRows; row++) {
			for (int col = 0; col < mCols; col++) {
				int line = mWay == 0 ? row : (mWay == 1 ? col : row + col);
				if (line <= step) {
					mFields[row][col].setVisible(true);
				} else {
					all = false;
				}
			}
		}
		mActive = !all;
	}

	public boolean isActive() {
		return mActive;
	}
}
