package com.telvotec.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvotec.x3dgame.R;

/**
 * Explains a denied permission. "type_normal_permission" (first denial): retry and cancel.
 * "type_setting_permission" (permanent denial): settings, exit game, retry and a never-show box.
 * The setters may come before show(), so the values are kept and applied in onCreate.
 */
public class PermissionNewDialog extends Dialog {
	private ClickListener mListener;
	private String mContent;
	private String mScene;
	private String mType;
	private int mLogo;

	public interface ClickListener {
		void settingClick();

		void exitGameClick();

		void retryClick();

		void neverShowClick(boolean isChecked);

		void cancelClick();
	}

	public PermissionNewDialog(Context context, ClickListener listener) {
		super(context, R.style.dialog);
		mListener = listener;
	}

	public PermissionNewDialog setPermissionContent(String content) {
		mContent = content;
		return this;
	}

	public PermissionNewDialog setPermissionScene(String scene) {
		mScene = scene;
		return this;
	}

	public PermissionNewDialog setPermissionType(String type) {
		mType = type;
		return this;
	}

	public PermissionNewDialog setPermissionLogo(int drawableId) {
		mLogo = drawableId;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.x3d_permission_dialog);
		setCanceledOnTouchOutside(false);

		((ImageView) findViewById(R.id.x3d_permission_logo)).setImageResource(mLogo);
		((TextView) findViewById(R.id.x3d_permission_scene)).setText(mScene);
		((TextView) findViewById(R.id.x3d_permission_content)).setText(mContent);

		CheckBox neverShow = findViewById(R.id.x3d_permission_never_show);
		Button setting = findViewById(R.id.x3d_permission_setting);
		Button exitGame = findViewById(R.id.x3d_permission_exit);
		Button retry = findViewById(R.id.x3d_permission_retry);
		Button cancel = findViewById(R.id.x3d_permission_cancel);

		boolean settingType = "type_setting_permission".equals(mType);
		neverShow.setVisibility(settingType ? View.VISIBLE : View.GONE);
		setting.setVisibility(settingType ? View.VISIBLE : View.GONE);
		exitGame.setVisibility(settingType ? View.VISIBLE : View.GONE);
		cancel.setVisibility(settingType ? View.GONE : View.VISIBLE);

		neverShow.setOnCheckedChangeListener((button, isChecked) -> mListener.neverShowClick(isChecked));
		setting.setOnClickListener(v -> {
			mListener.settingClick();
			dismiss();
		});
		exitGame.setOnClickListener(v -> {
			mListener.exitGameClick();
			dismiss();
		});
		retry.setOnClickListener(v -> {
			mListener.retryClick();
			dismiss();
		});
		cancel.setOnClickListener(v -> {
			mListener.cancelClick();
			dismiss();
		});
	}
}
