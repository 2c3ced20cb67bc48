package com.norletra.ballsmaster;

import com.norletra.core.scene.Sprite;

/**
 * The main menu's title. The three values after the place are not used by this title.
 */
public class SpriteTitle extends Sprite {
	public SpriteTitle(int resId, float x, float y, float f1, float f2, float f3) {
		super(resId, x, y);
	}
}
