/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/** Draws on the canvas of the current frame with one shared paint. */
public class Renderer {
	private static int sWidth, sHeight;
	private static Canvas sCanvas;
	private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	static void init(int width, int height) {
		sWidth = width;
		sHeight = height;
	}

	static void setCanvas(Canvas canvas) {
		sCanvas = canvas;
	}

	public static Canvas getCanvas() {
		return sCanvas;
	}

	public static int getWidth() {
		return sWidth;
	}

	public static int getHeight() {
		return sHeight;
	}

	/** The art is drawn for a 480 px wide screen. */
	public static float getBitmapScaleFactor() {
		return sWidth / 480.0f;
	}

	public static void setStyle(Paint.Style style) {
		sPaint.setStyle(style);
	}

	public static void setColor(int color) {
		sPaint.setColor(color);
	}

	public static void setAlpha(int alpha) {
		sPaint.setAlpha(alpha);
	}

	public static void setStrokeWidth(float width) {
		sPaint.setStrokeWidth(width);
	}

	public static void setTypeface(Typeface typeface) {
		sPaint.setTypeface(typeface);
	}

	public static void setTextSize(float size) {
		sPaint.setTextSize(size);
	}

	public static Rect getTextBounds(String s) {
		Rect bounds = new Rect();
		sPaint.getTextBounds(s, 0, s.length(), bounds);
		return bounds;
	}

	/** (x, y) is the start of the baseline. */
	public static void drawText(String s, float x, float y) {
		sCanvas.drawText(s, x, y, sPaint);
	}

	public static void drawRect(Rect rect) {
		sCanvas.drawRect(rect, sPaint);
	}

	public static void drawRect(float left, float top, float right, float bottom) {
		sCanvas.drawRect(left, top, right, bottom, sPaint);
	}

	/** Draws tex with its top-left corner at (x, y), at the current alpha. */
	public static void drawTexture(Texture tex, float x, float y) {
		// nothing to draw for a texture wholly off the canvas
		if (x >= sWidth || y >= sHeight || x + tex.getWidth() <= 0 || y + tex.getHeight() <= 0)
			return;
		sCanvas.drawBitmap(tex.getBitmap(), x, y, sPaint);
	}

	/** A font file in assets/ under that name. */
	public static Typeface loadTtfFont(String name) {
		return Typeface.createFromAsset(Core.getContext().getAssets(), name);
	}
}
