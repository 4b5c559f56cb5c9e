package com.telvotec.x3dgame.lib;

import android.app.Dialog;
import android.content.Context;

/**
 * Older permission dialog. Nothing shows it any more; the activity still registers its
 * callbacks through the static setters, which keep them.
 */
public class PermissionDialog extends Dialog {
	private static restartRequestPermission mRestartRequestPermission;
	private static startAppSettingInterface mStartAppSettingInterface;
	private static cancelInterface mCancelInterface;

	public interface restartRequestPermission {
		void requestPermission(String permissionString);
	}

	public interface startAppSettingInterface {
		void startAppSetting();
	}

	public interface cancelInterface {
		void exitGame();

		void cancel();
	}

	public PermissionDialog(Context context) {
		super(context);
	}

	public static void setRestartRequestPermission(restartRequestPermission callBack) {
		mRestartRequestPermission = callBack;
	}

	public static void setStartAppSettingInterface(startAppSettingInterface callBack) {
		mStartAppSettingInterface = callBack;
	}

	public static void setCancelInterface(cancelInterface callBack) {
		mCancelInterface = callBack;
	}
}
