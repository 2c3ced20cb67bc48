/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only.
 */
package com.norletra.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays raw resources: sounds once through a SoundPool, music through a MediaPlayer. Each is
 * silent while disabled; music enabled again resumes the track last asked for.
 */
public class SoundManager {
	private static boolean sSoundOn = true, sMusicOn = true;
	private static SoundPool sPool;
	private static final HashMap<Integer, Integer> sSounds = new HashMap<Integer, Integer>();
	private static MediaPlayer sPlayer;
	private static int sMusicRes;
	private static boolean sMusicLoop;

	public static void setEnabledSound(boolean enabled) {
		sSoundOn = enabled;
	}

	public static void setEnabledMusic(boolean enabled) {
		sMusicOn = enabled;
		releasePlayer();
		if (enabled && sMusicRes != 0)
			startPlayer();
	}

	/** Plays the sound resource resId, repeated loop more times. */
	@SuppressWarnings("deprecation")
	public static void playSound(int resId, int loop) {
		if (!sSoundOn)
			return;
		if (sPool == null)
			sPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		Integer id = sSounds.get(resId);
		if (id == null) {
			id = sPool.load(Core.getContext(), resId, 1);
			sSounds.put(resId, id);
		}
		sPool.play(id, 1.0f, 1.0f, 1, loop, 1.0f);
	}

	public static void playMusic(int resId, boolean loop) {
		releasePlayer();
		sMusicRes = resId;
		sMusicLoop = loop;
		if (sMusicOn)
			startPlayer();
	}

	public static void stopMusic() {
		releasePlayer();
		sMusicRes = 0;
	}

	private static void startPlayer() {
		// MediaPlayer.create answers null where the platform cannot play the file.
		sPlayer = MediaPlayer.create(Core.getContext(), sMusicRes);
		if (sPlayer != null) {
			sPlayer.setLooping(sMusicLoop);
			sPlayer.start();
		}
	}

	private static void releasePlayer() {
		if (sPlayer != null)
			sPlayer.release();
		sPlayer = null;
	}
}
