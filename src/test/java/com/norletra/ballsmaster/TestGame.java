package com.norletra.ballsmaster;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.norletra.core.Core;
import com.norletra.core.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the game started as the host starts it, a game begun as PLAY begins it,
 * and the board and sounds looked at and set by hand.
 */
final class TestGame {
	private TestGame() {
	}

	private static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<ShadowMediaPlayer>();

	/** The activity that start() launched, to pause and resume it. */
	static ActivityController<MainActivity> controller;

	/** Launches MainActivity and lets the main menu slide in; music can play (see music()). */
	static MainActivity start() {
		PLAYERS.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		Play.run(2500);
		return controller.get();
	}

	/** Saves the choices as the select menu's PLAY does, changes to StatePlay and waits for the board. */
	static void play(int mode, int boardSize, int difficulty, boolean doubleTap) {
		GameConfig.getInstance().setMode(mode);
		GameConfig.getInstance().setBoardSize(boardSize);
		GameConfig.getInstance().setDifficulty(difficulty);
		GameConfig.getInstance().setDoubleTapEnabled(doubleTap);
		Core.changeState(new StatePlay());
		Play.run(2000);
	}

	static BoardSprite board() {
		return ReflectionHelpers.getField(GameManager.getInstance(), "mBoard");
	}

	static FieldSprite field(int row, int col) {
		FieldSprite[][] fields = ReflectionHelpers.getField(board(), "mFields");
		return fields[row][col];
	}

	/** Sets the board's top rows, one string a row: '0' empty, '1'..'6' colours, 'a'..'o' 50..64. */
	static void setBoard(String... rows) {
		for (int row = 0; row < board().getRows(); row++) {
			for (int col = 0; col < board().getCols(); col++) {
				char c = row < rows.length ? rows[row].charAt(col) : '0';
				field(row, col).setFieldType(c >= 'a' ? 50 + c - 'a' : c - '0');
			}
		}
		GameManager.getInstance().getPlayer().setRemainedBlocks(board().getRemainedBlocks());
	}

	/** The board as setBoard takes it. */
	static String row(int row) {
		StringBuilder s = new StringBuilder();
		for (int col = 0; col < board().getCols(); col++) {
			int type = field(row, col).getFieldType();
			s.append((char) (type >= 50 ? 'a' + type - 50 : '0' + type));
		}
		return s.toString();
	}

	static void tapField(int row, int col) {
		FieldSprite f = field(row, col);
		Play.tap(f.getCoordsX() + f.getWidth() / 2, f.getCoordsY() + f.getHeight() / 2);
	}

	/** The raw resource of the music that plays, or 0. */
	static int music() {
		for (ShadowMediaPlayer player : PLAYERS) {
			if (player.getState() == ShadowMediaPlayer.State.STARTED) {
				return player.getSourceResId();
			}
		}
		return 0;
	}

	/** True if the raw sound resId has played since the last call. */
	static boolean played(int resId) {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "sPool");
		boolean played = pool != null && shadowOf(pool).wasResourcePlayed(resId);
		if (pool != null) {
			shadowOf(pool).clearPlayed();
		}
		return played;
	}
}
