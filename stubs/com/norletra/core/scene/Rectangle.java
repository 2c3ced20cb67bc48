/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import android.graphics.Color;
import android.graphics.Paint;

import com.norletra.core.Renderer;

/** A filled rectangle in one colour. */
public class Rectangle extends SceneNode {
	private final int mWidth, mHeight;
	private int mColor = Color.BLACK;

	public Rectangle(float x, float y, int width, int height) {
		setCoordsXY(x, y);
		mWidth = width;
		mHeight = height;
	}

	public void setColor(int color) {
		mColor = color;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void render() {
		Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(mColor);
		Renderer.setAlpha(mAlpha);
		Renderer.drawRect(mCoords.x, mCoords.y, mCoords.x + mWidth, mCoords.y + mHeight);
	}
}
