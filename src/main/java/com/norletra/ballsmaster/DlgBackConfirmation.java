/*
 * Shows a yes or no dialog before leaving. The state passed to the constructor picks both the
 * question text and the message sent to Core when the player confirms. Both buttons play the same
 * sound and close the dialog.
 */
package com.norletra.ballsmaster;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norletra.core.Core;

public class DlgBackConfirmation extends Dialog {
	/**
	 * The two state values picked by the caller; any value other than STATE_EXIT_APP is treated
	 * like an exit-game request.
	 */
	public static int STATE_EXIT_APP = 0;
	public static int STATE_EXIT_GAME = 1;
	protected int mState;
	
	public DlgBackConfirmation(Context context, int state) {
		super(context);
		mState = state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the button and text lookups find nothing.
		setContentView(R.layout.dlg_back_confirmation);
		// set up button
		findViewById(R.id.confirmBtnYes).setOnClickListener(new DlgBackConfirmationYesListener());
		// set up button
		findViewById(R.id.confirmBtnNo).setOnClickListener(new DlgBackConfirmationNoListener());
		// set up question text
		((TextView)this.findViewById(R.id.confirmationQuestion)).setText(
			mState == STATE_EXIT_APP ?
				"Are you sure you want to quit?"
				: "Are you sure you want to stop the game and back to main menu?"
		);
	}

	private class DlgBackConfirmationYesListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The state picks which confirmation message goes out before the sound plays and the
			// dialog closes.
			Core.sendMessage(mState == STATE_EXIT_APP ? GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP : GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME, null);
			Resources.playSound(3, 0);
			DlgBackConfirmation.this.dismiss();
		}
	}

	private class DlgBackConfirmationNoListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// user changed his mind; don't exit
			Resources.playSound(3, 0);
			// No message is sent, so the caller keeps its current screen.
			DlgBackConfirmation.this.dismiss();
		}
	}
}
