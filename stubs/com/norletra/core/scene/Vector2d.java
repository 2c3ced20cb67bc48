/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

public class Vector2d {
	public float x, y;

	public Vector2d(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
