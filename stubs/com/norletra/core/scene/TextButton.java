/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import com.norletra.core.Renderer;

/**
 * A text on a background sprite: the text is centred on it (moved by the text offset), and the
 * background is widened when the text and its margins need more room.
 */
public class TextButton extends SceneNode {
	private final int mFontSize, mMargin;
	private Text mText;
	private Sprite mBackground;
	private Vector2d mTextOffset;

	public TextButton(int fontSize, int margin) {
		mFontSize = fontSize;
		mMargin = margin;
	}

	public void init(Text text, Sprite background, Vector2d textOffset) {
		float s = Renderer.getBitmapScaleFactor();
		mText = text;
		mText.setSize((int) (mFontSize * s));
		mBackground = background;
		mTextOffset = textOffset;
		int w = mText.getWidth() + (int) (2 * mMargin * s);
		if (w > mBackground.getWidth())
			mBackground.scale(w, mBackground.getHeight());
		setCoordsXY(background.getCoordsX(), background.getCoordsY());
	}

	@Override
	public void setCoordsXY(float x, float y) {
		super.setCoordsXY(x, y);
		if (mBackground == null)
			return;
		mBackground.setCoordsXY(x, y);
		mText.setCoordsXY(x + (getWidth() - mText.getWidth()) / 2 + mTextOffset.x,
				y + (getHeight() - mText.getHeight()) / 2 + mTextOffset.y);
	}

	@Override
	public int getWidth() {
		return mBackground.getWidth();
	}

	@Override
	public int getHeight() {
		return mBackground.getHeight();
	}

	@Override
	public void render() {
		mBackground.setAlpha(mAlpha);
		mText.setAlpha(mAlpha);
		mBackground.render();
		mText.render();
	}
}
