/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

/** What a menu item does when it is pressed (down), dragged over (move) and released (up). */
public interface MenuHandler {
	void onUp();

	void onDown();

	void onMove();
}
