/*
 * Shows four buttons that each close the dialog, play the click and then call one GameManager
 * action, while the undo button is shown or hidden anew each time the dialog starts. Every way
 * out, a button or a cancel, calls Core.hideDlg(), so Core learns the dialog is gone.
 */
package com.norletra.ballsmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norletra.core.Core;

/**
 * In-game menu: undo (only while GameManager offers it), restart board, new board and finish.
 */
public class DlgMenuContext extends Dialog {
	private Button mUndo;

	public DlgMenuContext(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_menu_context);
		// Kept in a field because onStart, which runs after onCreate on every show, sets its
		// visibility.
		mUndo = findViewById(R.id.menuBtnUndo);
		mUndo.setOnClickListener(new ActionListener() {
			void run() { GameManager.getInstance().undoMove(); }
		});
		findViewById(R.id.menuBtnRestart).setOnClickListener(new ActionListener() {
			void run() { GameManager.getInstance().resetBoard(); }
		});
		findViewById(R.id.menuBtnNewBoard).setOnClickListener(new ActionListener() {
			void run() { GameManager.getInstance().newBoard(); }
		});
		findViewById(R.id.menuBtnFinish).setOnClickListener(new ActionListener() {
			void run() { GameManager.getInstance().finishGame(); }
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Core.hideDlg();
			}
		});
		setCancelable(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked on each show and not once in onCreate, since an activity's dialog can be created
		// once and shown again later, when undo may no longer be offered.
		mUndo.setVisibility(GameManager.getInstance().isUndoOptionsMenu() ? View.VISIBLE : View.GONE);
	}

	/** Closes the dialog, then runs its action on the game. */
	private abstract class ActionListener implements View.OnClickListener {
		abstract void run();

		@Override
		public void onClick(View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgMenuContext.this.dismiss();
			run();
		}
	}
}
