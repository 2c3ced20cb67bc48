/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/** A line of text; its place is the top-left corner of the line, its size measured by its paint. */
public class Text extends SceneNode {
	private final String mText;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mStroke;
	private int mStrokeWidth = 1;
	private int mStrokeColor = Color.BLACK;

	public Text(String text) {
		mText = text;
	}

	public Text(String text, float x, float y, int size, int color) {
		this(text);
		setCoordsXY(x, y);
		setSize(size);
		setColor(color);
	}

	public int getSize() {
		return (int) mPaint.getTextSize();
	}

	public void setSize(int size) {
		mPaint.setTextSize(size);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
	}

	public void setStrokeEnable(boolean enable) {
		mStroke = enable;
	}

	public void setStrokeWidth(int width) {
		mStrokeWidth = width;
	}

	public void setStrokeColor(int color) {
		mStrokeColor = color;
	}

	@Override
	public int getWidth() {
		return (int) Math.ceil(mPaint.measureText(mText));
	}

	@Override
	public int getHeight() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	public void render() {
		float baseline = mCoords.y - mPaint.getFontMetrics().ascent;
		int color = mPaint.getColor();
		if (mStroke) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mStrokeWidth);
			mPaint.setColor(mStrokeColor);
			mPaint.setAlpha(mAlpha * Color.alpha(mStrokeColor) / 255);
			Renderer.getCanvas().drawText(mText, mCoords.x, baseline, mPaint);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(color);
		}
		mPaint.setAlpha(mAlpha * Color.alpha(color) / 255);
		Renderer.getCanvas().drawText(mText, mCoords.x, baseline, mPaint);
		mPaint.setColor(color);
	}
}
