/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

public interface ModifierListener {
	/** Called once, when the modifier ends. */
	void onFinish();
}
