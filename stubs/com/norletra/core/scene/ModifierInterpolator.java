/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

/** Easing curves for the modifiers. */
public class ModifierInterpolator {
	public enum AnimationType {
		QUADRATICIN, QUADRATICOUT
	}

	/** Eases t (0 to 1): QUADRATICIN speeds up, QUADRATICOUT slows down. */
	public static float interpolate(AnimationType type, float t) {
		return type == AnimationType.QUADRATICIN ? t * t : t * (2 - t);
	}
}
