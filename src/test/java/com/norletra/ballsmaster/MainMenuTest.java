/*
 * Robolectric tests drive the main menu, the select menu, the settings dialog and the quit
 * question through real taps and keys, then read the outcome from private fields of the state Core
 * holds, from dialogs, from toasts and from sounds recorded by TestGame. The select menu shares
 * one state object with the main menu: a private flag tells which one shows, and each row holds a
 * Text sprite with the shown choice plus left and right items tapped at their centres. Taps only
 * count once Play.run has let the clock move past the slide-in.
 */
package com.norletra.ballsmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Field names of the select menu's three rows in the current state, looked up by reflection,
	 * so renaming those fields breaks these tests at run time and not at compile time.
	 */
	private static final String MODE = "mSelectModeOptionItem", SIZE = "mSelectBoardSizeOptionItem",
			DIFF = "mSelectDifficultyOptionItem";

	/** The dialog that shows, or null. */
	private static Dialog dialog() {
		// getLatestDialog keeps returning the last dialog created even after it is dismissed, so
		// the isShowing check is what makes a closed dialog read as null.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static boolean mainMenuShown() {
		// False while the select menu shows in place of the main menu, as the START tap later
		// shows, though Core still holds the same state.
		return ReflectionHelpers.getField(Core.getState(), "mMainMenuVisible");
	}

	/**
	 * Generic so the reflective read is typed by the assignment; a wrong target type fails there
	 * with a ClassCastException.
	 */
	private static <T> T field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	/**
	 * Aims at the item's centre from its top-left corner, e.g. an item at (100, 200) sized 80 by
	 * 40 is tapped at (140, 220).
	 */
	private static void tapItem(MenuItem m) {
		Play.tap(m.getCoordsX() + m.getWidth() / 2f, m.getCoordsY() + m.getHeight() / 2f);
	}

	private static String shown(String row) {
		// Two reflective reads: the row holds a Text sprite, and that sprite holds the string in
		// its own mText.
		Text t = field(field(Core.getState(), row), "mText");
		return field(t, "mText");
	}

	/** Taps a row's arrow ("mLeft" / "mRight") and returns what the row shows then. */
	private static String arrow(String row, String side) {
		// The row is read straight after the tap, without running the clock, so the arrow must
		// update the text while the touch is handled.
		tapItem(field(field(Core.getState(), row), side));
		return shown(row);
	}

	private static void assertRows(String mode, String size, String diff) {
		assertEquals(mode, shown(MODE));
		assertEquals(size, shown(SIZE));
		assertEquals(diff, shown(DIFF));
	}

	private static CheckBox box(int id) {
		return dialog().findViewById(id);
	}

	/**
	 * The buttons slide in, then only taps inside a circle count, the upper of two overlapping
	 * circles wins, each button does its job with a click; after EXIT a new launch shows no
	 * cookies notice again.
	 */
	@Test
	public void mainMenuButtonsSlideInAndAnswerTapsInsideTheirCircles() {
		// setup() takes the activity through create, start and resume; the controller is kept so
		// this launch can be destroyed before the second one.
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		// Reading played() clears clicks recorded during launch, so later checks see only new
		// ones.
		TestGame.played(R.raw.click);
		// at 0.9 s START has arrived but EXIT still slides: the tap is swallowed
		Play.run(900);
		Play.tap(300, 300);
		// Once EXIT has arrived taps count again; the swallowed tap left the menu shown and played
		// no click, and the one toast is the first-run notice.
		Play.run(500);
		assertTrue(mainMenuShown());
		assertFalse(TestGame.played(R.raw.click));
		assertEquals(1, ShadowToast.shownToastCount());

		// inside START's square image, outside its circle (and every other)
		Play.tap(210, 210);
		// A tap outside every circle changes nothing: still the main menu, no dialog and no click.
		assertTrue(mainMenuShown());
		assertNull(dialog());
		assertFalse(TestGame.played(R.raw.click));

		// HELP lies over SETTINGS
		Play.tap(251, 445);
		assertTrue(TestGame.played(R.raw.click));
		assertTrue(dialog() instanceof DlgHelp);
		// The rules text must begin with its heading and hold the core rule about tapping three or
		// more same adjacent balls.
		String rules = ((TextView) dialog().findViewById(R.id.helpTxtMain)).getText().toString();
		assertTrue(rules, rules.startsWith("[Rules]") && rules.contains("Tap at least 3 same adjacent balls"));
		assertEquals("Copyrights (C) 2012-2017 by\nSample Games Ltd",
				((TextView) dialog().findViewById(R.id.helpTxtFooter)).getText().toString());
		// Play.click finds the button by its text, ignoring case.
		Play.click("OK");
		assertNull(dialog());
		// Another point inside HELP opens it again; this time BACK closes it, since Play.key sends
		// keys to a showing dialog rather than the activity.
		Play.tap(400, 520);
		Play.run(100);
		assertTrue(dialog() instanceof DlgHelp);
		Play.key((Activity) Core.getContext(), KeyEvent.KEYCODE_BACK);
		Play.run(100);
		assertNull(dialog());

		// A point inside SETTINGS alone opens the settings dialog with a click.
		Play.tap(60, 395);
		assertTrue(TestGame.played(R.raw.click));
		assertTrue(dialog() instanceof DlgSettings);
		Play.click("Cancel");
		assertNull(dialog());

		// START lies over SETTINGS; BACK on the select menu goes back to the main menu
		Play.tap(229, 337);
		assertTrue(TestGame.played(R.raw.click));
		assertFalse(mainMenuShown());
		// With no dialog showing, BACK goes to the activity; the short run lets the state switch
		// back to the main menu.
		Play.key((Activity) Core.getContext(), KeyEvent.KEYCODE_BACK);
		Play.run(100);
		assertTrue(mainMenuShown());
		assertNull(dialog());

		// EXIT lies over SETTINGS
		Play.tap(160, 520);
		assertTrue(TestGame.played(R.raw.click));
		// EXIT finishes the activity directly, without the confirmation that BACK asks for.
		assertTrue(launch.get().isFinishing());

		// The first launch is torn down so TestGame.start can build a fresh activity in the same
		// test.
		launch.pause().stop().destroy();
		TestGame.start();
		assertTrue(mainMenuShown());
		// Still only one toast: the notice's flag was cleared on the first launch, so the second
		// launch does not show it again.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/**
	 * The rows start from GameConfig, the arrows step and wrap, the back button drops unsaved picks, PLAY
	 * saves them and starts a game of that board size and colour count.
	 */
	@Test
	public void selectMenuStepsThroughChoicesAndPlaysTheChosenGame() {
		TestGame.start();
		assertEquals(R.raw.music_menu, TestGame.music());
		// The START tap opens the select menu, and its rows show the stored GameConfig values.
		Play.tap(300, 300);
		assertFalse(mainMenuShown());
		assertRows("CONTINOUS TIMED", "MEDIUM", "MEDIUM");

		assertEquals("SINGLE", arrow(MODE, "mRight"));
		assertEquals("SMALL", arrow(SIZE, "mLeft"));
		// Clears earlier clicks so the next check sees only the back button's.
		TestGame.played(R.raw.click);
		tapItem(field(Core.getState(), "mMenuBack"));
		assertTrue(TestGame.played(R.raw.click));
		assertTrue(mainMenuShown());
		// Back dropped the picks: GameConfig still holds mode 3 and board size 2, the values the
		// rows showed at first.
		assertEquals(3, GameConfig.getInstance().getMode());
		assertEquals(2, GameConfig.getInstance().getBoardSize());
		Play.tap(300, 300);
		// Reopening reads GameConfig afresh, so the unsaved SINGLE and SMALL are gone.
		assertRows("CONTINOUS TIMED", "MEDIUM", "MEDIUM");

		// Mode wraps: right from CONTINOUS TIMED comes round to SINGLE, and two lefts go back
		// through CONTINOUS TIMED to SINGLE TIMED, saved later as 2.
		assertEquals("SINGLE", arrow(MODE, "mRight"));
		assertEquals("CONTINOUS TIMED", arrow(MODE, "mLeft"));
		assertEquals("SINGLE TIMED", arrow(MODE, "mLeft"));
		// Size steps down MEDIUM, SMALL, TINY, wraps to X-LARGE, then two rights come back to
		// SMALL, saved as 1.
		assertEquals("SMALL", arrow(SIZE, "mLeft"));
		assertEquals("TINY", arrow(SIZE, "mLeft"));
		assertEquals("X-LARGE", arrow(SIZE, "mLeft"));
		assertEquals("TINY", arrow(SIZE, "mRight"));
		assertEquals("SMALL", arrow(SIZE, "mRight"));
		// Difficulty goes MEDIUM to HARD, wraps to EASY, then one left returns to HARD, saved as
		// 2.
		assertEquals("HARD", arrow(DIFF, "mRight"));
		assertEquals("EASY", arrow(DIFF, "mRight"));
		assertEquals("HARD", arrow(DIFF, "mLeft"));
		assertTrue(TestGame.played(R.raw.click));

		// PLAY saves the three picks to GameConfig and switches Core to a StatePlay.
		tapItem(field(Core.getState(), "mMenuPlay"));
		assertTrue(TestGame.played(R.raw.click));
		assertTrue(Core.getState() instanceof StatePlay);
		assertEquals(2, GameConfig.getInstance().getMode());
		assertEquals(1, GameConfig.getInstance().getBoardSize());
		assertEquals(2, GameConfig.getInstance().getDifficulty());
		assertEquals(R.raw.music_game, TestGame.music());
		// With these picks the board is 8 columns wide and the current level uses 6 colour types.
		assertEquals(8, TestGame.board().getCols());
		LevelManager levels = field(GameManager.getInstance(), "mLevelManager");
		assertEquals(6, levels.getCurrentLevel().getTypesCount());
	}

	/** OK saves and applies sound and music at once; Cancel keeps the stored values. */
	@Test
	public void settingsDialogSavesOnOkAndAppliesSoundAndMusicAtOnce() {
		TestGame.start();
		// The singleton is kept to read values after the dialog has closed.
		GameConfig config = GameConfig.getInstance();
		Play.tap(60, 395);
		// The dialog opens on the stored defaults: sound, music and vibration on, double tap off,
		// nickname "player".
		assertTrue(box(R.id.settingsChkSound).isChecked());
		assertTrue(box(R.id.settingsChkMusic).isChecked());
		assertTrue(box(R.id.settingsChkVibration).isChecked());
		assertFalse(box(R.id.settingsChkDoubleTap).isChecked());
		EditText nick = dialog().findViewById(R.id.settingsTxtNickname);
		assertEquals("player", nick.getText().toString());

		// Each performClick flips one checkbox; nothing is stored until OK.
		box(R.id.settingsChkSound).performClick();
		box(R.id.settingsChkMusic).performClick();
		box(R.id.settingsChkVibration).performClick();
		box(R.id.settingsChkDoubleTap).performClick();
		// new char[] is zero-filled, so replacing '\0' gives a run of 'n' six characters longer
		// than the nickname limit.
		String longName = new String(new char[GameConfig.DEF_MAX_NICKNAME_LENGTH + 6]).replace('\0', 'n');
		nick.setText(longName);
		// Clears recorded clicks; since OK turns sound off, its own click must not be heard.
		TestGame.played(R.raw.click);
		Play.click("OK");
		assertNull(dialog());
		assertFalse(config.isSoundEnabled());
		assertFalse(config.isMusicEnabled());
		assertFalse(config.isVibrationEnabled());
		assertTrue(config.isDoubleTapEnabled());
		// OK stores only the first DEF_MAX_NICKNAME_LENGTH characters of the nickname.
		assertEquals(longName.substring(0, GameConfig.DEF_MAX_NICKNAME_LENGTH), config.getNickname());
		// Music stops at once: no media player is left started.
		assertEquals(0, TestGame.music());
		assertFalse(TestGame.played(R.raw.click));

		// menu buttons are silent now; the dialog shows the stored values
		Play.tap(60, 395);
		// With sound off the SETTINGS tap plays no click, and the dialog reflects the stored
		// values.
		assertFalse(TestGame.played(R.raw.click));
		assertFalse(box(R.id.settingsChkSound).isChecked());
		assertFalse(box(R.id.settingsChkMusic).isChecked());
		assertTrue(box(R.id.settingsChkDoubleTap).isChecked());
		box(R.id.settingsChkMusic).performClick();
		box(R.id.settingsChkVibration).performClick();
		nick = dialog().findViewById(R.id.settingsTxtNickname);
		nick.setText("bob");
		// Cancel drops the music, vibration and nickname edits, and music stays off.
		Play.click("Cancel");
		assertNull(dialog());
		assertFalse(config.isMusicEnabled());
		assertFalse(config.isVibrationEnabled());
		assertEquals(longName.substring(0, GameConfig.DEF_MAX_NICKNAME_LENGTH), config.getNickname());
		assertEquals(0, TestGame.music());

		Play.tap(60, 395);
		assertFalse(box(R.id.settingsChkMusic).isChecked());
		// Music and sound are turned back on; OK restarts the menu music.
		box(R.id.settingsChkMusic).performClick();
		box(R.id.settingsChkSound).performClick();
		Play.click("OK");
		assertTrue(config.isMusicEnabled());
		assertEquals(R.raw.music_menu, TestGame.music());
		// The OK click is heard, so the new sound setting is applied before the click plays.
		assertTrue(TestGame.played(R.raw.click));
	}

	/**
	 * Play.run after each key lets the dialog appear or the finish take effect; No keeps the
	 * activity alive and StateMainMenu with the main menu showing, Yes finishes the activity.
	 */
	@Test
	public void backOnMainMenuAsksBeforeQuitting() {
		MainActivity activity = TestGame.start();
		Play.key(activity, KeyEvent.KEYCODE_BACK);
		Play.run(100);
		assertTrue(dialog() instanceof DlgBackConfirmation);
		assertEquals("Are you sure you want to quit?",
				((TextView) dialog().findViewById(R.id.confirmationQuestion)).getText().toString());
		Play.click("No");
		assertNull(dialog());
		assertFalse(activity.isFinishing());
		assertTrue(Core.getState() instanceof StateMainMenu);
		assertTrue(mainMenuShown());

		Play.key(activity, KeyEvent.KEYCODE_BACK);
		Play.run(100);
		assertTrue(dialog() instanceof DlgBackConfirmation);
		Play.click("Yes");
		Play.run(100);
		assertTrue(activity.isFinishing());
	}
}
