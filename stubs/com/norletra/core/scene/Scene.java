/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core.scene;

import java.util.Vector;

/** Nodes that live while they animate: update() drops a node once its modifiers are done. */
public class Scene {
	private final Vector<SceneNode> mNodes = new Vector<SceneNode>();

	public void addNode(SceneNode node) {
		mNodes.add(node);
	}

	public void update() {
		for (SceneNode node : mNodes.toArray(new SceneNode[0])) {
			node.update();
			if (!node.areModifiersActive())
				mNodes.remove(node);
		}
	}

	public void render() {
		for (SceneNode node : mNodes)
			node.render();
	}

	public int getSize() {
		return mNodes.size();
	}
}
