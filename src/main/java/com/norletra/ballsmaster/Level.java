package com.norletra.ballsmaster;

/**
 * A board to play: its id, rows, columns, colours and time limit in ms.
 */
public class Level {
	private final int mId, mRows, mCols, mTypesCount;
	private final long mTimeLimit;

	public Level(int id, int rows, int cols, int typesCount, long timeLimit) {
		mId = id;
		mRows = rows;
		mCols = cols;
		mTypesCount = typesCount;
		mTimeLimit = timeLimit;
	}

	public int getId() {
		return mId;
	}

	public int getRows() {
		return mRows;
	}

	public int getCols() {
		return mCols;
	}

	public int getTypesCount() {
		return mTypesCount;
	}

	public long getTimeLimit() {
		return mTimeLimit;
	}
}
