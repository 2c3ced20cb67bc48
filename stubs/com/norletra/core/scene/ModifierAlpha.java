/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

/** Fades a node from one alpha to another. */
public class ModifierAlpha extends Modifier {
	private final int mFrom, mTo;

	public ModifierAlpha(ModifierInterpolator.AnimationType type, int from, int to, long startOffset, long duration) {
		super(type, startOffset, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float p) {
		node.setAlpha(Math.round(mFrom + (mTo - mFrom) * p));
	}
}
