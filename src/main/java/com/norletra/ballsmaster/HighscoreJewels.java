package com.norletra.ballsmaster;

import android.content.Context;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The best GameConfig.DEF_HIGHSCORE_MAX_ITEMS results, best first, in the app's private file
 * path: the count, then name, score and date of each.
 */
public class HighscoreJewels {
	private static final String TAG = "HighscoreJewels";
	private final String mPath;
	final Vector<HighscoreJewelsItem> mItems = new Vector<HighscoreJewelsItem>();

	public HighscoreJewels(String path) {
		mPath = path;
	}

	/** 0 on success; 1 when the file cannot be read (none yet, for one). */
	public int load() {
		mItems.clear();
		try (DataInputStream in = new DataInputStream(Core.getContext().openFileInput(mPath))) {
			for (int i = in.readInt(); i > 0; i--) {
				mItems.add(new HighscoreJewelsItem(in.readUTF(), in.readInt(), in.readUTF()));
			}
		} catch (IOException e) {
			Debug.err(TAG, "Cannot load " + mPath + ": " + e);
			return 1;
		}
		return 0;
	}

	/** Puts item in its place by score; true if it is among the best. */
	public boolean insertItem(HighscoreJewelsItem item) {
		int i = 0;
		while (i < mItems.size() && mItems.get(i).mScore >= item.mScore) {
			i++;
		}
		if (i >= GameConfig.DEF_HIGHSCORE_MAX_ITEMS) {
			return false;
		}
		mItems.add(i, item);
		mItems.setSize(Math.min(mItems.size(), GameConfig.DEF_HIGHSCORE_MAX_ITEMS));
		return true;
	}

	public void save() {
		try (DataOutputStream out = new DataOutputStream(Core.getContext().openFileOutput(mPath, Context.MODE_PRIVATE))) {
			out.writeInt(mItems.size());
			for (HighscoreJewelsItem item : mItems) {
				out.writeUTF(item.mName);
				out.writeInt(item.mScore);
				out.writeUTF(item.mDate);
			}
		} catch (IOException e) {
			Debug.err(TAG, "Cannot save " + mPath + ": " + e);
		}
	}
}
