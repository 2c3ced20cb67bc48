package com.norletra.ballsmaster;

import com.norletra.core.scene.Modifier;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;

/**
 * Animates a floating info text (a score or a bonus) for a number of frames from start() on: its
 * size goes from fromScale to toScale times the size it had, a negative toScale makes it rise by
 * its own height as well, and it fades in to full alpha over the first half, out over the rest.
 */
public class ModifierInfo extends Modifier {
	private final int mFrames;
	private final float mToScale, mFromScale;
	private int mFrame = -1;
	private int mSize, mStartAlpha;
	private float mCentreX, mCentreY, mRise;

	public ModifierInfo(int frames, float toScale, float fromScale) {
		super(null, 0, 0);
		mFrames = frames;
		mToScale = toScale;
		mFromScale = fromScale;
	}

	public void start() {
		mFrame = 0;
	}

	@Override
	public boolean update(SceneNode node) {
		if (mFrame < 0)
			return false;
		if (mFrame == 0) {
			mSize = ((Text) node).getSize();
			mStartAlpha = node.getAlpha();
			mCentreX = node.getCoordsX() + node.getWidth() / 2.0f;
			mCentreY = node.getCoordsY() + node.getHeight() / 2.0f;
			mRise = mToScale < 0 ? node.getHeight() : 0;
		}
		mFrame++;
		apply(node, mFrame / (float) mFrames);
		if (mFrame < mFrames)
			return false;
		finish();
		return true;
	}

	@Override
	protected void apply(SceneNode node, float p) {
		Text text = (Text) node;
		text.setSize(Math.round(mSize * (mFromScale + (Math.abs(mToScale) - mFromScale) * p)));
		text.setCoordsXY(mCentreX - text.getWidth() / 2.0f, mCentreY - mRise * p - text.getHeight() / 2.0f);
		text.setAlpha(Math.round(p < 0.5f ? mStartAlpha + (255 - mStartAlpha) * p * 2 : 255 * (1 - p) * 2));
	}
}
