/*
 * Starts the engine on this activity, sizes the background to the renderer and posts the main-menu
 * message, then forwards resume, pause and destroy to Core and Background. handleMessage turns the
 * GameConfig.DEF_MSG_* messages into state changes, confirmation dialogs, a cookie notice or
 * quitting. onCreateDialog builds the help, settings and context-menu dialogs by id.
 */
package com.norletra.ballsmaster;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;

/**
 * The start: sets the engine up on this activity, opens the main menu and handles the messages
 * (GameConfig.DEF_MSG_*) and dialogs that the states ask for.
 */
public class MainActivity extends Activity implements Handler.Callback {
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Core.init(this);
		Background.init(Renderer.getWidth(), Renderer.getHeight());
		Core.sendMessage(GameConfig.DEF_MSG_SHOW_STATE_MAIN_MENU, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Core.onResume();
	}

	@Override
	protected void onPause() {
		// Core pauses before the activity's own onPause, and on destroy Core and Background end
		// before super, the reverse of onCreate's order.
		Core.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Core.term();
		Background.term();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case GameConfig.DEF_MSG_DLG_HELP: return new DlgHelp(this);
			case GameConfig.DEF_MSG_DLG_SETTINGS: return new DlgSettings(this);
			case GameConfig.DEF_MSG_DLG_MENU_CONTEXT: return new DlgMenuContext(this);
		}
		Debug.err(TAG, "No dialog " + id);
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case GameConfig.DEF_MSG_SUBMIT_SCORE:
				// sign-in is not rebuilt, so isSignedIn() answers false and nothing is sent
				if (!GameConfig.getInstance().isSignedIn()) {
					Debug.inf(TAG, "Not signed in, the score is not submitted");
				}
				break;
			case GameConfig.DEF_MSG_MAIN_MENU_LOADED:
				if (GameConfig.getInstance().isCookiesInfo()) {
					Toast.makeText(this, "This game and its ads may use cookies.", Toast.LENGTH_LONG).show();
					GameConfig.getInstance().hideCookiesInfo();
				}
				break;
			case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP:
				Core.quit();
				break;
			case GameConfig.DEF_MSG_SHOW_STATE_MAIN_MENU:
			// Confirming the exit from a game ends in the same place as the start: a new
			// StateMainMenu.
			case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME:
				Core.changeState(new StateMainMenu());
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP:
				new DlgBackConfirmation(this, DlgBackConfirmation.STATE_EXIT_APP).show();
				break;
			case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME:
				new DlgBackConfirmation(this, DlgBackConfirmation.STATE_EXIT_GAME).show();
				break;
		}
		// True for every id, handled or not, so the Handler does no further handling of the
		// message.
		return true;
	}
}
