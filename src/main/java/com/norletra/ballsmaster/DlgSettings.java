/*
 * Holds a settings dialog whose check boxes and nickname field are filled from GameConfig in
 * onStart each time it shows, so edits left by a cancel are gone at the next show. OK writes every
 * value back to GameConfig and also passes the sound and music flags to SoundManager. OK and
 * Cancel both then tell Core the dialog is hidden, play the click and dismiss it.
 */
package com.norletra.ballsmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norletra.core.Core;
import com.norletra.core.SoundManager;

/**
 * Settings dialog: sound, music, vibration and double tap toggles and the nickname. They are read
 * from GameConfig each time the dialog shows; OK saves and applies them, cancel leaves them.
 */
public class DlgSettings extends Dialog {
	private CheckBox mSound, mMusic, mVibration, mDoubleTap;
	private EditText mNickname;

	public DlgSettings(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_settings);
		mSound = findViewById(R.id.settingsChkSound);
		mMusic = findViewById(R.id.settingsChkMusic);
		mVibration = findViewById(R.id.settingsChkVibration);
		mDoubleTap = findViewById(R.id.settingsChkDoubleTap);
		mNickname = findViewById(R.id.settingsTxtNickname);
		// The length filter caps typed, pasted or set text at GameConfig.DEF_MAX_NICKNAME_LENGTH
		// characters, so OK never hands setNickname a longer name from this field.
		mNickname.setFilters(new InputFilter[] { new InputFilter.LengthFilter(GameConfig.DEF_MAX_NICKNAME_LENGTH) });
		// set up buttons
		findViewById(R.id.settingsBtnOk).setOnClickListener(new DlgSettingsOkListener());
		findViewById(R.id.settingsBtnCancel).setOnClickListener(new DlgSettingsCancelListener());
		// Cancelling, e.g. with back, tells Core the dialog is hidden too.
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
		// Read here and not in onCreate, because onCreate runs once per dialog while onStart runs
		// on every show.
		GameConfig config = GameConfig.getInstance();
		mSound.setChecked(config.isSoundEnabled());
		mMusic.setChecked(config.isMusicEnabled());
		mVibration.setChecked(config.isVibrationEnabled());
		mDoubleTap.setChecked(config.isDoubleTapEnabled());
		mNickname.setText(config.getNickname());
	}

	private class DlgSettingsOkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			GameConfig config = GameConfig.getInstance();
			config.setSoundEnabled(mSound.isChecked());
			config.setMusicEnabled(mMusic.isChecked());
			config.setVibrationEnabled(mVibration.isChecked());
			config.setDoubleTapEnabled(mDoubleTap.isChecked());
			config.setNickname(mNickname.getText().toString());
			// Passed to SoundManager as well as stored, so the sound and music playing now follow
			// the new choice.
			SoundManager.setEnabledSound(mSound.isChecked());
			SoundManager.setEnabledMusic(mMusic.isChecked());
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgSettings.this.dismiss();
		}
	}

	private class DlgSettingsCancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgSettings.this.dismiss();
		}
	}
}
