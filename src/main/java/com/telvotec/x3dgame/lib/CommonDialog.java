package com.telvotec.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvotec.x3dgame.R;
import com.telvotec.x3dgame.utillites.PreferenceManager;

/**
 * Title, message and two buttons; each button tells the listener (the listener dismisses).
 * With showNeverRemind(key) a "不再提醒" box is shown; once it is ticked and a button is pressed,
 * the key is stored in preference file "common_dialog" and a dialog with that key no longer shows.
 */
public class CommonDialog extends Dialog {
	private static final String PREFERENCE_NAME = "common_dialog";

	private OnCloseListener mListener;
	private String mTitle;
	private String mMessage;
	private String mPositive;
	private String mNegative;
	private String mNeverRemindKey;
	private CheckBox mNeverRemind;

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

	public CommonDialog(Context context, int themeId, OnCloseListener listener) {
		super(context, themeId);
		mListener = listener;
	}

	public CommonDialog setTitle(String title) {
		mTitle = title;
		return this;
	}

	public CommonDialog setMessage(String message) {
		mMessage = message;
		return this;
	}

	public CommonDialog setPositiveButton(String text) {
		mPositive = text;
		return this;
	}

	public CommonDialog setNegativeButton(String text) {
		mNegative = text;
		return this;
	}

	public CommonDialog showNeverRemind(String key) {
		mNeverRemindKey = key;
		return this;
	}

	@Override
	public void show() {
		if (mNeverRemindKey != null && new PreferenceManager(PREFERENCE_NAME, getContext()).getBoolean(mNeverRemindKey))
			return;
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x3d_common_dialog);
		setCanceledOnTouchOutside(false);

		((TextView) findViewById(R.id.x3d_common_title)).setText(mTitle);
		((TextView) findViewById(R.id.x3d_common_message)).setText(mMessage);
		TextView positive = findViewById(R.id.x3d_common_positive);
		TextView negative = findViewById(R.id.x3d_common_negative);
		positive.setText(mPositive);
		negative.setText(mNegative);
		mNeverRemind = findViewById(R.id.x3d_common_never_remind);
		mNeverRemind.setVisibility(mNeverRemindKey != null ? View.VISIBLE : View.GONE);

		positive.setOnClickListener(v -> close(true));
		negative.setOnClickListener(v -> close(false));
	}

	private void close(boolean confirm) {
		if (mNeverRemindKey != null && mNeverRemind.isChecked())
			new PreferenceManager(PREFERENCE_NAME, getContext()).putBoolean(mNeverRemindKey, true);
		mListener.onClick(this, confirm);
	}
}
