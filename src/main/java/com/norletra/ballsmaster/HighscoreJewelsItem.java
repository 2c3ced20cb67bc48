/*
 * Holds one highscore entry, name, score and date text, fixed once it is made.
 */
package com.norletra.ballsmaster;

/**
 * One highscore entry.
 */
public class HighscoreJewelsItem {
	final String mName;
	final int mScore;
	final String mDate;

	public HighscoreJewelsItem(String name, int score, String date) {
		mName = name;
		mScore = score;
		mDate = date;
	}
}
