/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.graphics.BitmapFactory;

/** Loads drawable resources as textures. */
public class TextureManager {
	/** The art scaled by the bitmap scale (drawn for a 480 px wide screen). */
	public static Texture load(int resId) {
		Texture tex = loadRaw(resId);
		float s = Renderer.getBitmapScaleFactor();
		tex.scale(Math.round(tex.getWidth() * s), Math.round(tex.getHeight() * s));
		return tex;
	}

	/** The art as it is. */
	public static Texture loadRaw(int resId) {
		return new Texture(BitmapFactory.decodeResource(Core.getContext().getResources(), resId));
	}
}
