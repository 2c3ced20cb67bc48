/*
 * Replacement for com.norletra.core, the maker's own small 2D engine library, which is not to be
 * had: written from this game's calls only. The ad banner is a plain stand-in (see showAd).
 */
package com.norletra.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;
import java.util.Vector;

/**
 * The engine: a stack of game states driven by a frame loop on the main thread, the view that
 * shows the frames and takes the input, and the bridge to the activity. The activity handles the
 * messages as a Handler.Callback and creates the dialogs in onCreateDialog(int).
 */
public final class Core {
	private static final long FRAME_MS = 16;
	private static final int AD_HEIGHT_DP = 50;

	private static Activity sActivity;
	private static Handler sHandler;
	private static EngineView sView;
	private static Bitmap sFrameBuffer;
	private static final Vector<GameState> sStates = new Vector<GameState>();
	private static GameState sDialogState;
	private static final Random sRandom = new Random();
	private static final Timer sTimer = new Timer();
	private static boolean sAdShown;
	private static boolean sFpsShown;
	private static long sLastFrame;
	private static boolean sRunning;

	private static final Runnable sFrame = new Runnable() {
		public void run() {
			frame();
			sHandler.postDelayed(this, FRAME_MS);
		}
	};

	private Core() {
	}

	/**
	 * Sets the engine up on the activity: a full-screen view, a renderer of the display's size and
	 * an empty state stack. The activity must implement Handler.Callback.
	 */
	public static void init(Activity activity) {
		// a loop left by an earlier activity stops: this one starts its own on resume
		if (sHandler != null)
			sHandler.removeCallbacks(sFrame);
		sRunning = false;
		sActivity = activity;
		sHandler = new Handler(Looper.getMainLooper(), (Handler.Callback) activity);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Renderer.init(width, height);
		sFrameBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		sStates.clear();
		sDialogState = null;
		sAdShown = false;
		sFpsShown = true;
		sView = new EngineView(activity);
		activity.setContentView(sView);
		sView.requestFocus();
	}

	/** Activity resumed: the top state resumes and the frame loop runs. */
	public static void onResume() {
		if (!sStates.isEmpty())
			getState().onResume();
		if (!sRunning) {
			sRunning = true;
			sHandler.post(sFrame);
		}
	}

	/** Activity paused: the frame loop stops and the top state pauses. */
	public static void onPause() {
		sRunning = false;
		sHandler.removeCallbacks(sFrame);
		if (!sStates.isEmpty())
			getState().onPause();
	}

	/** Activity destroyed: the frame loop stops and every state is terminated. */
	public static void term() {
		sRunning = false;
		sHandler.removeCallbacks(sFrame);
		while (!sStates.isEmpty())
			sStates.remove(sStates.size() - 1).onTerm();
	}

	public static Context getContext() {
		return sActivity;
	}

	/** Layout scale: the game lays its screens out for 480 px wide. */
	public static float getScale() {
		return Renderer.getWidth() / 480.0f;
	}

	public static float getBitmapScale() {
		return Renderer.getBitmapScaleFactor();
	}

	/** Stand-in for the ad banner: a plain strip at the bottom of the screen once shown. */
	public static void showAd() {
		sAdShown = true;
	}

	public static int getAdHeight() {
		return (int) (AD_HEIGHT_DP * sActivity.getResources().getDisplayMetrics().density);
	}

	public static void hideFps() {
		sFpsShown = false;
	}

	public static Random getRandom() {
		return sRandom;
	}

	public static Timer getTimer() {
		return sTimer;
	}

	public static String getString(int id) {
		return sActivity.getString(id);
	}

	public static void vibrate(long ms) {
		((Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	/** Hands message id with obj to the activity on the main thread. */
	public static void sendMessage(int id, Object obj) {
		sHandler.obtainMessage(id, obj).sendToTarget();
	}

	/** Pauses the current state and shows the activity's dialog id. */
	@SuppressWarnings("deprecation")
	public static void showDlg(int id, Object obj) {
		sDialogState = getState();
		if (sDialogState != null)
			sDialogState.onPause();
		sActivity.showDialog(id);
	}

	/** Called by a dialog when it closes: the state paused by showDlg resumes. */
	public static void hideDlg() {
		if (sDialogState != null)
			sDialogState.onResume();
		sDialogState = null;
	}

	public static void quit() {
		sActivity.finish();
	}

	/** The current (top) state, or null. */
	public static GameState getState() {
		return sStates.isEmpty() ? null : sStates.lastElement();
	}

	/** Inits s on top of the stack; the state below stays. */
	public static int pushState(GameState s) {
		sStates.add(s);
		return s.onInit();
	}

	/** Terminates the top state; the one below is current again. */
	public static int popState() {
		if (sStates.isEmpty())
			return 1;
		return sStates.remove(sStates.size() - 1).onTerm();
	}

	/** Terminates every state on the stack, then inits s. */
	public static int changeState(GameState s) {
		while (!sStates.isEmpty())
			sStates.remove(sStates.size() - 1).onTerm();
		return pushState(s);
	}

	/** One frame: the top state updates, then every state renders, bottom to top. */
	static void frame() {
		GameState top = getState();
		if (top != null)
			top.onUpdate();
		sFrameBuffer.eraseColor(Color.BLACK);
		Canvas canvas = new Canvas(sFrameBuffer);
		Renderer.setCanvas(canvas);
		for (GameState s : sStates.toArray(new GameState[0]))
			s.onRender();
		Paint paint = new Paint();
		paint.setTextSize(14 * sActivity.getResources().getDisplayMetrics().density);
		if (sAdShown) {
			int h = getAdHeight();
			paint.setColor(Color.GRAY);
			canvas.drawRect(0, Renderer.getHeight() - h, Renderer.getWidth(), Renderer.getHeight(), paint);
			paint.setColor(Color.WHITE);
			canvas.drawText("Ad", Renderer.getWidth() / 2, Renderer.getHeight() - h / 3, paint);
		}
		long now = SystemClock.uptimeMillis();
		if (sFpsShown && now > sLastFrame) {
			paint.setColor(Color.WHITE);
			canvas.drawText("FPS " + 1000 / (now - sLastFrame), 4, paint.getTextSize(), paint);
		}
		sLastFrame = now;
		sView.invalidate();
	}

	/** Shows the frames and passes touches and keys to the top state. */
	private static class EngineView extends View {
		EngineView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(sFrameBuffer, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action;
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN: action = InputEvent.ACTION_DOWN; break;
				case MotionEvent.ACTION_MOVE: action = InputEvent.ACTION_MOVE; break;
				case MotionEvent.ACTION_UP: action = InputEvent.ACTION_UP; break;
				default: return true;
			}
			GameState top = getState();
			if (top != null)
				top.onTouchEvent(new InputEvent(action, event.getX(), event.getY(), 0));
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			GameState top = getState();
			if (top != null && top.onKeyDown(new InputEvent(InputEvent.ACTION_KEY_DOWN, 0, 0, keyCode)))
				return true;
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			GameState top = getState();
			if (top != null && top.onKeyUp(new InputEvent(InputEvent.ACTION_KEY_UP, 0, 0, keyCode)))
				return true;
			return super.onKeyUp(keyCode, event);
		}
	}
}
