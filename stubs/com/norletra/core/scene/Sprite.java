/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/** A texture drawn at the node's place. */
public class Sprite extends SceneNode {
	protected Texture mTexture;

	/** The drawable resId, scaled by the bitmap scale, at (x, y). */
	public Sprite(int resId, float x, float y) {
		this(TextureManager.load(resId), x, y);
	}

	protected Sprite(Texture texture, float x, float y) {
		mTexture = texture;
		setCoordsXY(x, y);
	}

	/** Scales the texture to w x h. */
	public void scale(int w, int h) {
		mTexture.scale(w, h);
	}

	@Override
	public int getWidth() {
		return mTexture.getWidth();
	}

	@Override
	public int getHeight() {
		return mTexture.getHeight();
	}

	@Override
	public void render() {
		Renderer.setAlpha(mAlpha);
		Renderer.drawTexture(mTexture, mCoords.x, mCoords.y);
	}
}
