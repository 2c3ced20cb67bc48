/*
 * Robolectric tests play real games: each starts the app with TestGame.start, begins a game with a
 * chosen mode, board size, difficulty and tap style, overwrites the board with known rows, taps
 * fields and runs the clock. Results are read from rows, score, the countdown, sounds, vibration,
 * the in-game dialogs and the state Core ends in. Rows are given top first as setBoard strings,
 * and most checks depend on the board's eight rows of six columns at board size 0.
 */
package com.norletra.ballsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norletra.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	// Rows without two touching balls of one colour: a board of them has no move
	private static final String A = "123412", B = "341234", E = "000000";

	/**
	 * getCurrentTime is private, so it is called by reflection; it counts whole seconds, 58 just
	 * after a 60 s game is revealed.
	 */
	private static int time() {
		return ReflectionHelpers.callInstanceMethod(GameManager.getInstance(), "getCurrentTime");
	}

	private static int score() {
		return GameManager.getInstance().getPlayer().getScores();
	}

	/**
	 * A snapshot of all eight rows joined by '/', compared before and after a move.
	 */
	private static String rows() {
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < 8; r++) {
			s.append(TestGame.row(r)).append('/');
		}
		return s.toString();
	}

	private static ShadowVibrator vibrator(MainActivity activity) {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private static void assertFinished(int reason) {
		assertTrue(Core.getState() instanceof StateGameFinished);
		assertEquals(reason, GameManager.getInstance().getFinishReason());
	}

	/**
	 * Reads the undo button of the latest dialog, which these tests only call while the in-game
	 * menu is the latest.
	 */
	private static int undoVisibility() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.menuBtnUndo).getVisibility();
	}

	// Not TestGame.play, which waits: the board is looked at before it is revealed.
	@Test
	public void boardIsRevealedUnderTheTopBarWithGameMusic() {
		TestGame.start();
		GameConfig.getInstance().setMode(0);
		GameConfig.getInstance().setBoardSize(0);
		Core.changeState(new StatePlay());
		// Right after the state change all 8 by 6 fields are still hidden.
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 6; c++) {
				assertFalse(TestGame.field(r, c).isVisible());
			}
		}
		// a tap while the board is being revealed removes nothing
		TestGame.setBoard(E, E, E, E, E, E, E, "111000");
		// Three touching 1s would be a group, yet the row survives because the tap comes during
		// the reveal.
		TestGame.tapField(7, 0);
		Play.run(2000);
		assertEquals("111000", TestGame.row(7));
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 6; c++) {
				assertTrue(TestGame.field(r, c).isVisible());
			}
		}
		// The top row starts at y 60 or lower, below the top bar.
		assertTrue(TestGame.field(0, 0).getCoordsY() >= 60);
		assertEquals(R.raw.music_game, TestGame.music());
	}

	// Also: the three balls left earn the 50 bonus, then Single mode deals a new board.
	@Test
	public void singleTapRemovesGroupOfThreeOrMoreThenBonusAndNewBoard() {
		TestGame.start();
		// Single mode, board size 0, difficulty 1, single tap.
		TestGame.play(0, 0, 1, false);
		TestGame.setBoard(E, E, E, E, E, "020000", "a13000", "113000");
		String before = rows();
		TestGame.tapField(6, 2); // a group of two
		TestGame.tapField(0, 0); // an empty field
		// Neither a pair nor an empty field changes rows, score, particles or sound.
		assertEquals(before, rows());
		assertEquals(0, score());
		assertFalse(TestGame.board().areParticlesActive());
		assertFalse(TestGame.played(R.raw.remove_small));

		// 1s at (7,0),(7,1),(6,1) with the 1+2 ball at (6,0): 4 balls, 2*4*3/2 points
		TestGame.tapField(7, 0);
		assertTrue(TestGame.board().areParticlesActive());
		assertTrue(TestGame.played(R.raw.remove_small));
		assertEquals(12, score());
		Play.run(600);
		// the 2 fell into column 1, then the emptied column 0 closed to the left
		assertEquals(E, TestGame.row(5));
		assertEquals("030000", TestGame.row(6));
		assertEquals("230000", TestGame.row(7));

		// After the board settles three balls are left; the bonus is added and a full new board of
		// 48 balls (8 by 6) is dealt while still playing.
		Play.run(2000);
		assertEquals(12 + 50, score());
		assertTrue(TestGame.played(R.raw.bonus));
		assertEquals(48, TestGame.board().getRemainedBlocks());
		assertTrue(Core.getState() instanceof StatePlay);
	}

	@Test
	public void doubleTapHighlightsGroupAndRemovesItOnSecondTap() {
		TestGame.start();
		// Single mode with double tap on.
		TestGame.play(0, 0, 0, true);
		// the 1+3 ball at (6,0) has only a lone 1 group, so its 3 group (column 0) is taken
		TestGame.setBoard(E, E, E, E, E, "300000", "b22200", "313000");
		String before = rows();
		TestGame.tapField(6, 0);
		assertEquals(before, rows());
		assertEquals(3, TestGame.board().getTouchedFieldsActiveCounter());
		for (int r = 5; r < 8; r++) {
			assertEquals(1, TestGame.field(r, 0).getStatus());
		}
		// The 1 at the bottom of column 1 is not in the group and stays unmarked.
		assertEquals(0, TestGame.field(7, 1).getStatus());

		// Tapping another group moves the mark: column 0 goes back to 0 and the three 2s in row 6
		// become 1, still with no removal or score.
		TestGame.tapField(6, 3);
		assertEquals(before, rows());
		assertEquals(0, TestGame.field(5, 0).getStatus());
		assertEquals(0, TestGame.field(6, 0).getStatus());
		for (int c = 1; c < 4; c++) {
			assertEquals(1, TestGame.field(6, c).getStatus());
		}
		assertEquals(3, TestGame.board().getTouchedFieldsActiveCounter());
		assertEquals(0, score());

		// A second tap on a marked group removes its three 2s for 4 points; nothing was above
		// them, so only the b stays in row 6.
		TestGame.tapField(6, 2);
		assertEquals("b00000", TestGame.row(6));
		assertEquals(4, score());
		assertTrue(TestGame.board().areParticlesActive());
	}

	@Test
	public void continousModeRefillsAndEndsWhenNoMoveIsLeft() {
		TestGame.start();
		// Continous mode, board size 0, difficulty 1.
		TestGame.play(1, 0, 1, false);
		TestGame.setBoard(A, B, A, B, A, B, A, "555555");
		// Six 5s: 2*6*5/2 = 30 points.
		TestGame.tapField(7, 3);
		assertTrue(TestGame.played(R.raw.remove_medium));
		assertEquals(2 * 6 * 5 / 2, score());
		// After a second every row has dropped one place and the top row was refilled, back to 48
		// balls.
		Play.run(1000);
		assertEquals(A, TestGame.row(7));
		assertEquals(A, TestGame.row(1));
		assertEquals(48, TestGame.board().getRemainedBlocks());

		// A board with no move ends the game with the no-moves reason and the game-over sound.
		TestGame.setBoard(A, B, A, B, A, B, A, B);
		Play.run(2000);
		assertFinished(GameManager.GAME_FINISH_REASON_NO_MOVES);
		assertTrue(TestGame.played(R.raw.game_over));
	}

	// Clearing the whole board earns the 500 bonus.
	@Test
	public void timedModeAddsExtraTimeAndVibratesOnceInTheLastTenSeconds() {
		MainActivity activity = TestGame.start();
		// Single Timed, difficulty 0: 58 s left once the board has been revealed.
		TestGame.play(2, 0, 0, false);
		assertEquals(58, time());
		TestGame.setBoard(E, E, E, E, E, E, E, "111110");
		TestGame.tapField(7, 0);
		Play.run(2000);
		// 60 s + 1.5 s extra for 5 balls - 4 s played
		assertEquals(57, time());
		// Integer division: 2*5*4/3 = 40/3 = 13, plus the 500 bonus gives 513.
		assertEquals(2 * 5 * 4 / 3 + 500, score());
		assertTrue(TestGame.played(R.raw.bonus));

		assertEquals(0, vibrator(activity).getMilliseconds());
		// Steps 100 ms at a time until 10 s or less are left, capped at 600 steps, that is 60 s.
		for (int i = 0; i < 600 && time() > 10; i++) {
			Play.run(100);
		}
		// Exactly one 50 ms vibration once the last ten seconds begin.
		assertEquals(50, vibrator(activity).getMilliseconds());
		// reset clears the record; three more seconds add none, so it fires only once.
		ShadowVibrator.reset();
		Play.run(3000);
		assertEquals(0, vibrator(activity).getMilliseconds());
		assertTrue(Core.getState() instanceof StatePlay);
	}

	// Continous Timed with vibration off; the game ends when the time is out.
	@Test
	public void pauseStopsCountdownAndTimeOutEndsGame() {
		MainActivity activity = TestGame.start();
		GameConfig.getInstance().setVibrationEnabled(false);
		TestGame.play(3, 0, 0, false);
		TestGame.setBoard(A, B, A, B, A, B, A, "444321");
		assertEquals(58, time());
		// Pausing the activity freezes the countdown: 5 s later it still reads 58.
		TestGame.controller.pause();
		Play.run(5000);
		assertEquals(58, time());
		TestGame.controller.resume();
		Play.run(1000);
		assertEquals(57, time());

		// 56 s later about one second is left and the game still runs; two more seconds end it on
		// time out, with no vibration since it was turned off.
		Play.run(56000);
		assertTrue(Core.getState() instanceof StatePlay);
		Play.run(2000);
		assertFinished(GameManager.GAME_FINISH_REASON_TIME_OUT);
		assertEquals(0, vibrator(activity).getMilliseconds());
	}

	@Test
	public void inGameMenuUndoesRestartsDealsAndFinishesAndStopsCountdown() {
		MainActivity activity = TestGame.start();
		TestGame.play(2, 0, 0, false);
		String dealt = rows();
		// The two bottom rows end in a 2 by 3 block of 5s for the tap below.
		TestGame.setBoard(A, B, A, B, A, B, "555666", "555666");
		String set = rows();

		// A tap in the top bar opens the in-game menu, where undo is hidden before any move.
		Play.tap(448, 30);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof DlgMenuContext && menu.isShowing());
		assertEquals(View.GONE, undoVisibility());
		// The countdown stands still while the menu shows; after BACK closes it three seconds tick
		// off.
		int t = time();
		Play.run(3000);
		assertEquals(t, time());
		Play.key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isShowing());
		Play.run(3000);
		assertEquals(t - 3, time());

		TestGame.tapField(7, 0);
		// Six 5s: 2*6*5/3 = 20 points.
		assertEquals(2 * 6 * 5 / 3, score());
		Play.run(1000);
		assertNotEquals(set, rows());
		// MENU reopens the same dialog object, now with undo shown.
		Play.key(activity, KeyEvent.KEYCODE_MENU);
		assertTrue(menu.isShowing());
		assertEquals(View.VISIBLE, undoVisibility());
		// Undo restores the rows as set, a score of 0 and a player time of 60000.
		Play.click("Undo");
		assertFalse(menu.isShowing());
		assertEquals(set, rows());
		assertEquals(0, score());
		assertEquals(60000, GameManager.getInstance().getPlayer().getTime());

		// Undo is hidden again; Restart board brings back the rows first dealt, not the ones set
		// by hand.
		Play.key(activity, KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, undoVisibility());
		Play.click("Restart board");
		assertEquals(dealt, rows());
		Play.run(2000);

		Play.key(activity, KeyEvent.KEYCODE_MENU);
		// New board deals different rows that start hidden until revealed.
		Play.click("New board");
		assertNotEquals(dealt, rows());
		assertFalse(TestGame.field(7, 5).isVisible());
		Play.run(2000);

		Play.key(activity, KeyEvent.KEYCODE_MENU);
		Play.click("Finish");
		assertFinished(GameManager.GAME_FINISH_REASON_USER_REQUEST);
	}

	@Test
	public void backAsksBeforeReturningToMainMenu() {
		MainActivity activity = TestGame.start();
		// Single mode; BACK during play asks first, No keeps the game and board, Yes returns to
		// the main menu.
		TestGame.play(0, 0, 0, false);
		TestGame.setBoard(A, B, A, B, A, B, A, "444321");
		String board = rows();
		Play.key(activity, KeyEvent.KEYCODE_BACK);
		Play.run(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DlgBackConfirmation && dialog.isShowing());
		assertEquals("Are you sure you want to stop the game and back to main menu?",
				((TextView) dialog.findViewById(R.id.confirmationQuestion)).getText().toString());
		Play.click("No");
		Play.run(500);
		assertFalse(dialog.isShowing());
		assertTrue(Core.getState() instanceof StatePlay);
		assertEquals(board, rows());

		Play.key(activity, KeyEvent.KEYCODE_BACK);
		Play.run(100);
		Play.click("Yes");
		Play.run(500);
		assertTrue(Core.getState() instanceof StateMainMenu);
	}

	/** The next level has a colour more, and the previous one is the level played before. */
	@Test
	public void nextLevelDealsABoardWithAColourMoreAndPreviousLevelGoesBack() {
		TestGame.start();
		TestGame.play(0, 0, 1, false);
		GameManager gm = GameManager.getInstance();
		// At difficulty 1 the board has 5 types; the next level adds one, and previousLevel
		// returns to 5.
		gm.nextLevel();
		assertEquals(6, (int) ReflectionHelpers.getField(TestGame.board(), "mNumOfTypes"));
		gm.previousLevel();
		assertEquals(5, (int) ReflectionHelpers.getField(TestGame.board(), "mNumOfTypes"));
	}
}
