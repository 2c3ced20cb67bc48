package com.norletra.ballsmaster;

import com.norletra.core.SoundManager;

/**
 * The game's sounds and music by number: music 1 menu, 2 game; sounds 3 click, 4 game over,
 * 6/7/8 small/medium/big removal, 9 bonus.
 */
public class Resources {
	private static final int[] RAW = { 0, R.raw.music_menu, R.raw.music_game, R.raw.click, R.raw.game_over, 0,
			R.raw.remove_small, R.raw.remove_medium, R.raw.remove_big, R.raw.bonus };

	/** Plays sound id once, then loop more times. */
	public static void playSound(int id, int loop) {
		SoundManager.playSound(RAW[id], loop);
	}

	public static void playMusic(int id, boolean loop) {
		SoundManager.playMusic(RAW[id], loop);
	}

	public static void stopMusic() {
		SoundManager.stopMusic();
	}
}
