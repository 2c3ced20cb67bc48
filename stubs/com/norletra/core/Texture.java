/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.graphics.Bitmap;

/** A bitmap to draw with Renderer.drawTexture. */
public class Texture {
	private Bitmap mBitmap;

	public Texture(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}

	/** Scales this texture in place to w x h. */
	public void scale(int w, int h) {
		mBitmap = Bitmap.createScaledBitmap(mBitmap, Math.max(1, w), Math.max(1, h), true);
	}

	/** A new texture of this one scaled to w x h. */
	public Texture scaleToTexture(int w, int h) {
		return new Texture(Bitmap.createScaledBitmap(mBitmap, Math.max(1, w), Math.max(1, h), true));
	}

	public void release() {
		mBitmap.recycle();
	}

	Bitmap getBitmap() {
		return mBitmap;
	}
}
