/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

/** Moves a node from one point to another. */
public class ModifierPosition extends Modifier {
	private final Vector3d mFrom, mTo;

	public ModifierPosition(ModifierInterpolator.AnimationType type, Vector3d from, Vector3d to, long startOffset, long duration) {
		super(type, startOffset, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float p) {
		node.setCoordsXY(mFrom.x + (mTo.x - mFrom.x) * p, mFrom.y + (mTo.y - mFrom.y) * p);
	}
}
