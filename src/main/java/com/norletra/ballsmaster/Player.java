package com.norletra.ballsmaster;

/**
 * The player's game: scores, time limit in ms, moves and fields left. The last score and time
 * updates can be undone.
 */
public class Player {
	private String mName;
	private String mDate;
	private int mCurrentLevel;
	private int mScores, mScoresBefore;
	private long mTime, mTimeBefore;
	private int mMoves;
	private int mRemainedBlocks;

	public int getScores() {
		return mScores;
	}

	public void setScores(int scores) {
		mScores = mScoresBefore = scores;
	}

	public void updateScores(int scores) {
		mScoresBefore = mScores;
		mScores += scores;
	}

	/** Back to the scores before the last update. */
	public void undoScores() {
		mScores = mScoresBefore;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = mTimeBefore = time;
	}

	public void updateTime(long ms) {
		mTimeBefore = mTime;
		mTime += ms;
	}

	public void undoTime() {
		mTime = mTimeBefore;
	}

	public int getMoves() {
		return mMoves;
	}

	public void setMoves(int moves) {
		mMoves = moves;
	}

	public void updateMoves(int moves) {
		mMoves += moves;
	}

	public void setRemainedBlocks(int blocks) {
		mRemainedBlocks = blocks;
	}

	public int getRemainedFields() {
		return mRemainedBlocks;
	}

	public void setCurrentLevel(int level) {
		mCurrentLevel = level;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setDate(String date) {
		mDate = date;
	}
}
