/*
 * Shows the rules and footer text in a scrollable help dialog. onCreate builds the help string,
 * fills both text views and wires the OK button. The OK button and a cancel both call
 * Core.hideDlg; OK also plays a sound and dismisses.
 */
package com.norletra.ballsmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norletra.core.Core;

public class DlgHelp extends Dialog {
	private String mHelpText;
	private String mHelpFooter;
	
	public DlgHelp(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_help);
		// The help string is built here, before setText needs it below.
		initHelpText();
		// set up button
		findViewById(R.id.helpBtnOk).setOnClickListener(new DlgHelpOkListener());
		// center
		TextView tv = findViewById(R.id.helpTxtMain);
		// Turning off horizontal scrolling and single-line mode lets the long text wrap across
		// many lines.
		tv.setHorizontallyScrolling(false);
	    tv.setSingleLine(false);
	    tv.setText(mHelpText);
	    // footer
		mHelpFooter = "Copyrights (C) 2012-2017 by\nSample Games Ltd";
		tv = findViewById(R.id.helpTxtFooter);
		tv.setHorizontallyScrolling(false);
	    tv.setSingleLine(false);
	    tv.setText(mHelpFooter);
	    // A cancel, such as the back key on a cancelable dialog, skips the OK listener, so this
	    // listener makes Core.hideDlg run on that path too.
	    setOnCancelListener(new DlgHelpCancelListener());
	    setCancelable(true);
	}

	private void initHelpText(){
		// Assigning rather than appending restarts the text, so a repeated onCreate does not
		// duplicate it.
		mHelpText = "[Rules]\n\n";
		mHelpText += "Your mission is to remove as many balls as possible. Tap at least 3 same adjacent balls. Balls will be highlighted (moves prediction). Tap them again to remove from the board. Other balls will fall down. ";
		mHelpText += "\n\n";
		mHelpText += "[Scoring]\n\n";
		mHelpText += "More balls you remove with one move more points you get (and more extra time in time mode). ";
		mHelpText += "\n\n";
		mHelpText += "[Game modes]\n\n";
		mHelpText += "- Single - you play single board without any time limit; board is restarted when there are no moves; press \"Finish\" from game menu to finish the game;\n";
		mHelpText += "- Continous - new balls are added when old are removed; game is finished when there are no moves;\n";
		mHelpText += "- Single Timed - same as single but game is time limited; destroy many balls at once to get time bonuses;\n";
		mHelpText += "- Continous Timed - same as Continous but game is time limited";
		mHelpText += "\n\nBy default game mode is set to Continous Timed.";		
		mHelpText += "\n\n";
		mHelpText += "[Difficulty]\n\n";
		mHelpText += "You can choose between three game difficulties: Easy, Medium and Hard. ";
		mHelpText += "\n\nBy default game difficulty is set to Medium.";
		mHelpText += "\n\n";
		mHelpText += "[Board configuration]\n\n";
		mHelpText += "You can choose between various board sizes: Tiny, Small, Medium, Large and X-Large.";
		mHelpText += "\n\n";
		mHelpText += "See Settings from main menu for more options.";
		mHelpText += "\n\n";
		mHelpText += "Thank you for playing! I hope you enjoy the game! :)";
		mHelpText += "\n";
	}
	
	private class DlgHelpOkListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Core is notified before the dialog closes, matching what the cancel path does.
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgHelp.this.dismiss();
		}
	}
	
	private class DlgHelpCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// No sound is played here, unlike the OK button.
			Core.hideDlg();
		}
	}
}
