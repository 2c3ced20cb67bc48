/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.util.Log;

public class Debug {
	public static void inf(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void err(String tag, String msg) {
		Log.e(tag, msg);
	}
}
