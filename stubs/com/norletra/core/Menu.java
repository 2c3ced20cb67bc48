/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A list of items with an optional title. Position type 4 stacks the items one under another,
 * centred on the screen below the title (the title at its offset from the top, centred); type 9
 * keeps the coordinates given to the items. The layout is made again after each setter. Touches
 * go to the topmost item hit: down presses it, up on the same item releases it and calls onUp.
 */
public class Menu {
	public static final int POSITION_STACKED = 4;

	private final Vector<SceneNode> mNodes = new Vector<SceneNode>();
	private int mPositionType = POSITION_STACKED;
	private float mItemsOffset, mOffsetX, mOffsetY, mTitleOffsetX, mTitleOffsetY;
	private Sprite mTitle;
	private boolean mRenderTitle = true;
	private MenuItem mPressed;

	public Vector<SceneNode> getNodes() {
		return mNodes;
	}

	public void addItem(SceneNode item) {
		mNodes.add(item);
		recalc();
	}

	public void setPositionType(int type) {
		mPositionType = type;
		recalc();
	}

	public void setVerticalItemsOffset(float offset) {
		mItemsOffset = offset;
		recalc();
	}

	public void setOffset(float x, float y) {
		mOffsetX = x;
		mOffsetY = y;
		recalc();
	}

	public void setTitle(Sprite title) {
		mTitle = title;
		recalc();
	}

	public void setTitleOffset(float x, float y) {
		mTitleOffsetX = x;
		mTitleOffsetY = y;
		recalc();
	}

	public void setRenderTitle(boolean render) {
		mRenderTitle = render;
		recalc();
	}

	/** Lays the items out for the position type. */
	public void recalc() {
		if (mPositionType != POSITION_STACKED)
			return;
		float top = 0;
		if (mTitle != null && mRenderTitle) {
			mTitle.setCoordsXY((Renderer.getWidth() - mTitle.getWidth()) / 2 + mTitleOffsetX, mTitleOffsetY);
			top = mTitleOffsetY + mTitle.getHeight();
		}
		float height = 0;
		for (SceneNode node : mNodes) {
			if (node != null)
				height += node.getHeight() + mItemsOffset;
		}
		float y = top + (Renderer.getHeight() - top - height + mItemsOffset) / 2 + mOffsetY;
		for (SceneNode node : mNodes) {
			if (node == null)
				continue;
			node.setCoordsXY((Renderer.getWidth() - node.getWidth()) / 2 + mOffsetX, y);
			y += node.getHeight() + mItemsOffset;
		}
	}

	/** Orders the items by z: higher z is drawn later and hit first. */
	public void sortByZ() {
		Collections.sort(mNodes, new Comparator<SceneNode>() {
			public int compare(SceneNode a, SceneNode b) {
				return Float.compare(a.getCoords().z, b.getCoords().z);
			}
		});
	}

	public void update() {
		if (mTitle != null)
			mTitle.update();
		for (SceneNode node : mNodes.toArray(new SceneNode[0])) {
			if (node != null)
				node.update();
		}
	}

	public void render() {
		if (mTitle != null && mRenderTitle)
			mTitle.render();
		for (SceneNode node : mNodes) {
			if (node != null)
				node.render();
		}
	}

	public boolean areModifiersActive() {
		if (mTitle != null && mTitle.areModifiersActive())
			return true;
		for (SceneNode node : mNodes) {
			if (node != null && node.areModifiersActive())
				return true;
		}
		return false;
	}

	/** Shows the menu afresh: every item in its normal look, laid out again. */
	public void show() {
		mPressed = null;
		for (SceneNode node : mNodes) {
			if (node instanceof MenuItem)
				((MenuItem) node).setPressed(false);
		}
		recalc();
	}

	/** True only when the touch hits an item. */
	public boolean onTouchEvent(InputEvent e) {
		MenuItem hit = null;
		for (int i = mNodes.size() - 1; i >= 0 && hit == null; i--) {
			if (mNodes.get(i) instanceof MenuItem)
				hit = ((MenuItem) mNodes.get(i)).getItemAt(e.getX(), e.getY());
		}
		switch (e.getAction()) {
			case InputEvent.ACTION_DOWN:
				mPressed = hit;
				if (hit != null) {
					hit.setPressed(true);
					hit.getHandler().onDown();
				}
				break;
			case InputEvent.ACTION_MOVE:
				if (hit != null && hit == mPressed)
					hit.getHandler().onMove();
				break;
			case InputEvent.ACTION_UP:
				MenuItem pressed = mPressed;
				mPressed = null;
				if (pressed != null) {
					pressed.setPressed(false);
					if (pressed == hit)
						pressed.getHandler().onUp();
				}
				break;
		}
		return hit != null;
	}
}
