/*
 * Keeps parallel arrays of position, speed and colour for each ball; generate() must run before
 * update() or render(), which read them. update() moves each ball down by its speed and, past the
 * bottom, puts it one icon height above the top at the same x, and render() draws each ball
 * centred on its x.
 */
package com.norletra.ballsmaster;

import com.norletra.core.Core;
import com.norletra.core.Renderer;

import java.util.Random;

/**
 * Balls of the board skin drifting down across the menu backdrop, back at the top once they
 * have left the screen.
 */
public class JewelsAnimation {
	private static final int DEF_ALPHA = 110;
	private final int mCount, mWidth, mHeight;
	private float[] mX, mY, mSpeed;
	private int[] mType;

	public JewelsAnimation(int count, int width, int height) {
		mCount = count;
		mWidth = width;
		mHeight = height;
	}

	public void generate() {
		Random random = Core.getRandom();
		mX = new float[mCount];
		mY = new float[mCount];
		mSpeed = new float[mCount];
		mType = new int[mCount];
		for (int i = 0; i < mCount; i++) {
			mX[i] = random.nextInt(mWidth);
			mY[i] = random.nextInt(mHeight);
			// Speed lies in [1, 3) px per frame times Core.getScale(), e.g. 1.5 up to 4.5 at scale
			// 1.5.
			mSpeed[i] = (1 + random.nextFloat() * 2) * Core.getScale();
			mType[i] = 1 + random.nextInt(6);
		}
	}

	public void update() {
		for (int i = 0; i < mCount; i++) {
			mY[i] += mSpeed[i];
			if (mY[i] > mHeight) {
				mY[i] = -BoardSkin.getInstance().getFieldIcon(mType[i]).getHeight();
			}
		}
	}

	public void render() {
		Renderer.setAlpha(DEF_ALPHA);
		for (int i = 0; i < mCount; i++) {
			Renderer.drawTexture(BoardSkin.getInstance().getFieldIcon(mType[i]), mX[i] - BoardSkin.getInstance().getFieldIcon(mType[i]).getWidth() / 2, mY[i]);
		}
	}
}
