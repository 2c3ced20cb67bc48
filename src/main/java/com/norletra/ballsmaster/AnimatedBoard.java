/*
 * Draws a drifting checkerboard of translucent white cells. Each call to update moves an origin
 * point one unit along each axis, and the point bounces off the edges of a bounds rectangle.
 * render lays out mRows by mCols cells from that point plus a fixed offset and fills every other
 * one.
 */
package com.norletra.ballsmaster;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Renderer;
import com.norletra.core.scene.Vector3d;

import java.util.Random;

public class AnimatedBoard {
	private int mRows, mCols;
	private int mWidth, mHeight;
	private Vector3d mCoords, mOffs;
	private float mSpeedX, mSpeedY;
	private float mCurrWidth, mCurrHeight;
	private Rect mBounds, mTmpRect;
	
	/**
	 * Constructor
	 */
	public AnimatedBoard(int rows, int cols, int width, int height){
		mRows = rows;
		mCols = cols;
		mWidth = width;
		mHeight = height;
		// The bounce area is a quarter of the board's pixel size, for example 8 columns of width
		// 40 give a right edge of 80.
		mBounds = new Rect(0, 0, mWidth * cols / 4, mHeight * rows / 4);
		mSpeedX = 1.0f; mSpeedY = 1.0f;
		Random rand = new Random();
		mCoords = new Vector3d(rand.nextInt(mBounds.width()), rand.nextInt(mBounds.height()), 0.0f);
		// Shifts the board left and up by half its full size, so 8 columns of width 40 start 160
		// pixels left of the moving point.
		mOffs = new Vector3d(-mWidth * cols / 2, -mHeight * rows / 2, 0.0f);
		mTmpRect = new Rect(0,0,1,1);
		mCurrWidth = mWidth; mCurrHeight = mHeight;
	}

	public void update(){
		mCoords.x += mSpeedX;
		// Overshooting an edge clamps the point back onto it and flips the speed sign, so the next
		// call moves it the other way.
		if (mCoords.x > mBounds.right) {
			mCoords.x = mBounds.right;
			mSpeedX = -mSpeedX;
		}else if (mCoords.x <= mBounds.left ) {
			mCoords.x = mBounds.left;
			mSpeedX = -mSpeedX;
		}
		mCoords.y += mSpeedY;
		if (mCoords.y > mBounds.bottom ) {
			mCoords.y = mBounds.bottom;
			mSpeedY = -mSpeedY;
		}else if (mCoords.y <= mBounds.top ) {
			mCoords.y = mBounds.top;
			mSpeedY = -mSpeedY;
		}
	}
	
	public void render(){
		// bkg rects
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(Color.WHITE);
		Renderer.setAlpha(50);
		int y = (int)(mCoords.y + mOffs.y);
		boolean colored = false;
		for (int r=0; r<mRows; r++){
			// With an even column count, each row would start on the same colour as the row above,
			// so the extra flip here staggers the rows; odd counts already alternate from the
			// per-cell flip.
			if (mCols % 2 == 0)
				colored = !colored;
			int x = (int)(mCoords.x + mOffs.x);
			for (int c=0; c<mCols; c++){
				mTmpRect.left = x;
				mTmpRect.top = y;
				mTmpRect.right = (int)mCurrWidth + x;
				mTmpRect.bottom = (int)mCurrHeight + y;
				colored = !colored;
				// Only cells whose flag is set after the flip are filled, giving the checker
				// pattern.
				if (colored)
					Renderer.drawRect(mTmpRect);
				x += (int)mCurrWidth;
			}
			y += (int)mCurrHeight;
		}
	}
}
