package com.norletra.ballsmaster;

import java.util.Vector;

/**
 * Makes the levels: a larger board size gives more columns, and the rows are as many as square
 * fields of that width fit in the height. The levels made are kept, so play can go back to the
 * previous one and on again.
 */
public class LevelManager {
	// Columns for the board sizes Tiny, Small, Medium, Large and X-Large
	private static final int[] DEF_COLS = { 6, 8, 10, 12, 14 };
	private static final long DEF_TIME_LIMIT = 60000;
	// The skin has six colours
	private static final int DEF_MAX_TYPES = 6;

	private final Vector<Level> mLevels = new Vector<Level>();
	private int mCurrent = -1;

	/**
	 * Makes the current level for a board size (GameConfig.DEF_GAME_BOARD_*) in the space width x
	 * height. Its id stands for the board size and the number of colours.
	 */
	public void generateLevel(int types, int boardSize, int width, int height) {
		int cols = DEF_COLS[boardSize];
		int rows = Math.max(1, height / (width / cols));
		mLevels.add(new Level(boardSize * 10 + types, rows, cols, types, DEF_TIME_LIMIT));
		mCurrent = mLevels.size() - 1;
	}

	public Level getCurrentLevel() {
		return mLevels.get(mCurrent);
	}

	public int getCurrentLevelId() {
		return getCurrentLevel().getId();
	}

	public boolean isPreviousLevel() {
		return mCurrent > 0;
	}

	public void previousLevel() {
		mCurrent--;
	}

	/**
	 * Steps to the level after the current one: the one kept there, or else a new one like the
	 * current with a colour more, up to the skin's six.
	 */
	public void nextLevel() {
		if (mCurrent == mLevels.size() - 1) {
			Level level = getCurrentLevel();
			int types = Math.min(DEF_MAX_TYPES, level.getTypesCount() + 1);
			mLevels.add(new Level(level.getId() - level.getTypesCount() + types, level.getRows(),
					level.getCols(), types, level.getTimeLimit()));
		}
		mCurrent++;
	}
}
