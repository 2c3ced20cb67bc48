/*
 * Play is both a runnable harness and the helper set the other tests call. As a test, play()
 * launches MainActivity, turns the step list into lines, performs each known step, lets 1.5 s pass
 * and prints the state, any dialog texts, the latest toast and whether the activity is finishing,
 * saving a PNG when asked. The static helpers advance the main looper's clock, send touches to the
 * game's view, route keys to a showing dialog or else the activity, and click dialog buttons by
 * their text.
 */
package com.norletra.ballsmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norletra.core.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.time.Duration;

/**
 * Robolectric as the game's host: starts MainActivity, lets the clock run, feeds the steps of
 * -Dplay (tap:X,Y back menu click:LABEL wait:MS; one a line from the file -Dplay.input, a named
 * pipe for one to play along), prints what shows after each and writes the screen to -Dplay.png
 * (with -Drobolectric.graphicsMode=NATIVE, x86 only).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// 2.5 s lets the main menu slide in before the first report.
		run(2500);
		report(activity, "start");
		String input = System.getProperty("play.input");
		// A file named by play.input wins over -Dplay; whitespace in -Dplay becomes line breaks,
		// so "tap:300,300 wait:500" gives two steps, and an unset property gives none.
		BufferedReader steps = new BufferedReader(input != null ? new FileReader(input)
				: new StringReader(System.getProperty("play", "").trim().replaceAll("\\s+", "\n")));
		for (String step; (step = steps.readLine()) != null;) {
			if (step.startsWith("tap:")) {
				// "tap:300,300" gives x 300 and y 300; a step without a comma throws.
				String[] xy = step.substring(4).split(",");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (step.equals("back")) {
				key(activity, KeyEvent.KEYCODE_BACK);
			} else if (step.equals("menu")) {
				key(activity, KeyEvent.KEYCODE_MENU);
			} else if (step.startsWith("click:")) {
				// Underscores stand for spaces because steps are split on whitespace, so
				// click:New_board clicks "New board".
				click(step.substring(6).replace('_', ' '));
			} else if (step.startsWith("wait:")) {
				run(Long.parseLong(step.substring(5)));
			} else {
				// Unknown lines are skipped with no clock run and no report.
				continue;
			}
			run(1500);
			report(activity, step);
		}
	}

	/** Lets the game's clock run ms. */
	static void run(long ms) {
		// idleFor moves the paused main looper's clock and runs every message due in that span;
		// SystemClock.uptimeMillis moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger down and up at (x, y) on the game's view. */
	static void tap(float x, float y) {
		// The view is found through the activity Core holds, not one passed in, and must be the
		// content frame's first child.
		ViewGroup content = ((android.app.Activity) Core.getContext()).findViewById(android.R.id.content);
		View game = content.getChildAt(0);
		// Both events share the down time; the up is stamped 50 ms later, though the clock itself
		// does not move.
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A key pressed and released: on the dialog that shows, else on the game. */
	static void key(android.app.Activity activity, int code) {
		// The dialog is read once but isShowing is checked per event, so if the down event closes
		// it the up event goes to the activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, code);
			if (dialog != null && dialog.isShowing()) {
				dialog.dispatchKeyEvent(event);
			} else {
				activity.dispatchKeyEvent(event);
			}
		}
	}

	/** Clicks the button labelled label on the dialog that shows. */
	static void click(String label) {
		// With no dialog, or no view with that text, this throws a NullPointerException.
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		button.performClick();
	}

	private static View find(View view, String label) {
		// Depth-first in child order, first match wins; matching ignores case.
		if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void report(android.app.Activity activity, String step) throws IOException {
		// One line per step, such as "after back: state StatePlay, dialog: [..]".
		StringBuilder s = new StringBuilder("after " + step + ": state " + Core.getState().getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			s.append(", dialog:");
			texts(dialog.getWindow().getDecorView(), s);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			s.append(", toast: ").append(ShadowToast.getTextOfLatestToast());
		}
		if (activity.isFinishing()) {
			s.append(", the activity has finished");
		}
		System.out.println(s);
		String png = System.getProperty("play.png");
		if (png != null) {
			View view = activity.findViewById(android.R.id.content);
			// Each report overwrites the same file, so it ends up holding the screen after the
			// last step.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void texts(View view, StringBuilder s) {
		// Hidden subtrees are skipped whole, empty texts are left out and line breaks become
		// spaces to keep the report on one line.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			s.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), s);
			}
		}
	}
}
