package com.norletra.ballsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Menu;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameFinishedTest {
	private static final String A = "123412", B = "341234";

	/** Lets the clock run in short steps until the current state is a c (at most 10 s). */
	private static void until(Class<?> c) {
		for (int i = 0; i < 200 && !c.isInstance(Core.getState()); i++) {
			Play.run(50);
		}
		assertTrue(c.isInstance(Core.getState()));
	}

	/** The string of StateGameFinished's Text field, or null when there is none. */
	private static String text(String field) {
		Text t = ReflectionHelpers.getField(Core.getState(), field);
		return t == null ? null : (String) ReflectionHelpers.getField(t, "mText");
	}

	/** Taps the centre of item i of the game-finished menu. */
	private static void tapItem(int i) {
		Menu menu = ReflectionHelpers.getField(Core.getState(), "mMenu");
		SceneNode n = menu.getNodes().get(i);
		Play.tap(n.getCoordsX() + n.getWidth() / 2, n.getCoordsY() + n.getHeight() / 2);
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static HighscoreJewels scores(int mode, int board, int difficulty) {
		HighscoreJewels h = new HighscoreJewels(GameConfig.getInstance().getScoresPath(mode, board, difficulty));
		assertEquals(0, h.load());
		return h;
	}

	private static int score() {
		return GameManager.getInstance().getPlayer().getScores();
	}

	// Mode 2 (Single Timed), difficulty 1: a cleared board (3 balls: 6 + bonus 500), then the clock
	// runs out; the first game has no highscore file yet.
	@Test
	public void timeOutShowsNewBestAndSavesBestMovesAndHighscoreThenBackDealsNewBoard() {
		MainActivity activity = TestGame.start();
		GameConfig config = GameConfig.getInstance();
		GameManager gm = GameManager.getInstance();
		config.setNickname("Ann");
		TestGame.play(2, 0, 1, false);
		TestGame.setBoard("222000");
		TestGame.tapField(0, 0);
		Play.run(3000);
		LevelManager levels = ReflectionHelpers.getField(gm, "mLevelManager");
		assertEquals(1, config.getMovesRecord(levels.getCurrentLevelId()));
		assertEquals(506, score());
		TestGame.played(R.raw.game_over);
		Play.run(50000);
		assertTrue("ended before the time limit", Core.getState() instanceof StatePlay);
		until(StateGameFinished.class);
		assertEquals("Time is out!", text("mText1"));
		assertEquals("New best score!", text("mText2"));
		assertEquals("506", text("mText3"));
		assertTrue(TestGame.played(R.raw.game_over));
		assertEquals(506, config.getBestScore(1, 0, 2));
		assertTrue(logged("GameManager", "Problem with loading scores!"));
		HighscoreJewels h = scores(2, 0, 1);
		assertEquals(1, h.mItems.size());
		HighscoreJewelsItem item = h.mItems.get(0);
		assertEquals("Ann", item.mName);
		assertEquals(506, item.mScore);
		assertTrue(item.mDate, item.mDate.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// message 9 goes out only once the buttons have slid in
		String notSent = "Not signed in, the score is not submitted";
		assertFalse(logged("MainActivity", notSent));
		Play.run(1500);
		assertTrue(logged("MainActivity", notSent));

		int plays = config.getNoOfPlays(1, 0);
		Play.key(activity, KeyEvent.KEYCODE_BACK);
		until(StatePlay.class);
		assertEquals(0, score());
		assertEquals(plays + 1, config.getNoOfPlays(1, 0));
		assertEquals(506, (int) ReflectionHelpers.getField(gm, "mBestScore"));
	}

	// Mode 1 (Continous), difficulty 2, a full highscore file of 50 3s: a removal of 3 (12 points),
	// then a board without moves ends the game; "new game", then Finish with the lower score 0.
	@Test
	public void noMovesThenFinishWithLowerScoreKeepsBestAndFullHighscoreThenMainMenu() {
		MainActivity activity = TestGame.start();
		GameConfig config = GameConfig.getInstance();
		config.setNickname("Bob");
		HighscoreJewels full = new HighscoreJewels(config.getScoresPath(1, 0, 2));
		for (int i = 0; i < 50; i++) {
			full.insertItem(new HighscoreJewelsItem("x", 3, "d"));
		}
		full.save();
		TestGame.play(1, 0, 2, false);
		TestGame.setBoard("222412", B, A, B, A, B, A, B);
		TestGame.tapField(0, 0);
		Play.run(2000);
		TestGame.setBoard(A, B, A, B, A, B, A, B);
		until(StateGameFinished.class);
		assertEquals("No more moves!", text("mText1"));
		assertEquals("New best score!", text("mText2"));
		assertEquals("12", text("mText3"));
		assertEquals(12, config.getBestScore(2, 0, 1));

		int plays = config.getNoOfPlays(2, 0);
		Play.run(1500);
		tapItem(0);
		until(StatePlay.class);
		assertEquals(0, score());
		assertEquals(plays + 1, config.getNoOfPlays(2, 0));
		// Finish at once, before the random new board is revealed and could end by no moves
		Play.key(activity, KeyEvent.KEYCODE_MENU);
		Play.click("Finish");
		until(StateGameFinished.class);
		assertNull(text("mText1"));
		assertEquals("Your score", text("mText2"));
		assertEquals("0", text("mText3"));
		assertEquals(12, config.getBestScore(2, 0, 1));
		HighscoreJewels h = scores(1, 0, 2);
		assertEquals(50, h.mItems.size());
		assertEquals("Bob", h.mItems.get(0).mName);
		assertEquals(12, h.mItems.get(0).mScore);
		assertEquals(3, h.mItems.get(49).mScore);

		Play.run(1500);
		tapItem(1);
		until(StateMainMenu.class);
		assertEquals(R.raw.music_menu, TestGame.music());
	}
}
