/*
 * Lays out a left arrow, a centred value text and a right arrow inside a fixed box; setCoordsXY
 * moves all three together, and setDisplayText recentres them after the text changes. Touch lookup
 * tries the left arrow, then the right, so a touch on the text hits nothing. render passes the
 * row's alpha on to the three parts, so they fade with the row.
 */
package com.norletra.ballsmaster;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Text;

/**
 * A row of the select menu: the left and right arrows at its ends and the chosen value between
 * them. The row is rect.width() wide and rect.bottom high; touches go to the arrows.
 */
public class OptionsMenuItem extends MenuItem {
	private final MenuItem mLeft, mRight;
	private final int mWidth, mHeight;
	private Text mText = new Text("");

	public OptionsMenuItem(MenuItem leftItem, MenuItem rightItem, Rect rect) {
		super(null, null, null, null);
		mLeft = leftItem;
		mRight = rightItem;
		mWidth = rect.width();
		// Height is rect.bottom and not rect.height(), so the rect's top counts as space inside
		// the row: top 10 and height 40 give a row 50 high.
		mHeight = rect.bottom;
		setCoordsXY(0, 0);
	}

	public void setDisplayText(String s) {
		mText = new Text(s, 0, 0, (int) (GameConfig.DEF_MENU_SELECT_FONT_SIZE * Renderer.getBitmapScaleFactor()), Color.WHITE);
		mText.setTypeface(Typeface.DEFAULT_BOLD);
		setCoordsXY(getCoordsX(), getCoordsY());
	}

	@Override
	public void setCoordsXY(float x, float y) {
		super.setCoordsXY(x, y);
		if (mLeft == null)
			return;
		mLeft.setCoordsXY(x, y + (mHeight - mLeft.getHeight()) / 2);
		mRight.setCoordsXY(x + mWidth - mRight.getWidth(), y + (mHeight - mRight.getHeight()) / 2);
		mText.setCoordsXY(x + (mWidth - mText.getWidth()) / 2, y + (mHeight - mText.getHeight()) / 2);
	}

	@Override
	public MenuItem getItemAt(float x, float y) {
		MenuItem item = mLeft.getItemAt(x, y);
		return item != null ? item : mRight.getItemAt(x, y);
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void render() {
		mLeft.setAlpha(mAlpha);
		mRight.setAlpha(mAlpha);
		mText.setAlpha(mAlpha);
		mLeft.render();
		mRight.render();
		mText.render();
	}
}
