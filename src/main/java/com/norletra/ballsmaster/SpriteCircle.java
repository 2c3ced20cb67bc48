package com.norletra.ballsmaster;

import com.norletra.core.scene.Sprite;

/**
 * A round button centred on (cx, cy); only touches inside its circle hit it.
 */
public class SpriteCircle extends Sprite {
	private final int mRadius;

	public SpriteCircle(int resId, float cx, float cy, int radius) {
		super(resId, cx, cy);
		mRadius = radius;
		setCoordsXY(cx - getWidth() / 2.0f, cy - getHeight() / 2.0f);
	}

	@Override
	public boolean isCollisionPoint(float x, float y) {
		float dx = x - (getCoordsX() + getWidth() / 2.0f);
		float dy = y - (getCoordsY() + getHeight() / 2.0f);
		return dx * dx + dy * dy <= mRadius * mRadius;
	}
}
