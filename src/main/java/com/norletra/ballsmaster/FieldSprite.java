package com.norletra.ballsmaster;

import android.os.SystemClock;

import com.norletra.core.scene.Sprite;

/**
 * One field of the board, drawn with BoardSkin's icon for its type: 0 empty, 1..6 a colour,
 * 50..64 a ball of two colours paired as in BoardSkin. It falls to its destination in
 * DEF_FALL_STEPS frames once its delay has passed.
 */
public class FieldSprite extends Sprite {
	private static final int DEF_FALL_STEPS = 8;
	// The two colours of each two-colour type, from 50 on, as BoardSkin pairs them
	private static final int[][] DEF_PAIRS = { { 1, 2 }, { 1, 3 }, { 1, 4 }, { 2, 3 }, { 2, 4 }, { 3, 4 },
			{ 1, 5 }, { 2, 5 }, { 3, 5 }, { 4, 5 }, { 1, 6 }, { 2, 6 }, { 3, 6 }, { 4, 6 }, { 5, 6 } };

	private int mFieldType;
	private int mStatus;
	private int mMoveStatus;
	private boolean mVisible = true;
	private float mDestX, mDestY, mStepX, mStepY;
	private int mSteps;
	private long mStartTime;

	public FieldSprite(float x, float y) {
		super(BoardSkin.getInstance().getFieldIcon(0), x, y);
	}

	public int getFieldType() {
		return mFieldType;
	}

	public void setFieldType(int type) {
		mFieldType = type;
		mTexture = BoardSkin.getInstance().getFieldIcon(type);
	}

	/** The first colour: the type itself for a one-colour ball. */
	public int getFieldType1() {
		return mFieldType >= 50 ? DEF_PAIRS[mFieldType - 50][0] : mFieldType;
	}

	/** The second colour of a two-colour ball, else 0. */
	public int getFieldType2() {
		return mFieldType >= 50 ? DEF_PAIRS[mFieldType - 50][1] : 0;
	}

	/** Same type, or type is a colour of this two-colour ball; isEqual(0) only for an empty field. */
	public boolean isEqual(int type) {
		return mFieldType == type || (type != 0 && (getFieldType1() == type || getFieldType2() == type));
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public int getMoveStatus() {
		return mMoveStatus;
	}

	public void setMoveStatus(int status) {
		mMoveStatus = status;
	}

	/** Shows the active icon of colour type. */
	public void activate(int type) {
		mTexture = BoardSkin.getInstance().getFieldIconActive(type);
	}

	public void deactivate() {
		mTexture = BoardSkin.getInstance().getFieldIcon(mFieldType);
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setDestCoords(float x, float y) {
		mDestX = x;
		mDestY = y;
	}

	/** Splits the way to the destination into equal steps. */
	public void calcSteps() {
		mSteps = DEF_FALL_STEPS;
		mStepX = (mDestX - getCoordsX()) / mSteps;
		mStepY = (mDestY - getCoordsY()) / mSteps;
		mStartTime = SystemClock.uptimeMillis();
	}

	public void setDelay(long ms) {
		mStartTime = SystemClock.uptimeMillis() + ms;
	}

	public void update() {
		super.update();
		if (mSteps == 0 || SystemClock.uptimeMillis() < mStartTime)
			return;
		mSteps--;
		if (mSteps == 0)
			setCoordsXY(mDestX, mDestY);
		else
			setCoordsXY(getCoordsX() + mStepX, getCoordsY() + mStepY);
	}

	public boolean isDone() {
		return mSteps == 0;
	}
}
