package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests of the game shell. One request code (given to init as a String)
 * is used for every request; results of other request codes are ignored.
 */
public class X3DPermissionHelper {
	private static Activity mActivity;
	private static String mRequestCode;
	private static dialogCallBack mDialogCallBack;
	private static permissionCallBack mPermissionCallBack;

	/** Denied permissions: type 0 = the system would still ask, 1 = permanently denied. */
	public interface dialogCallBack {
		void showPermissionDialog(List<String> permissionNames, List<Integer> permissionType, String s);
	}

	public interface permissionCallBack {
		void permissionAllGrant(String[] permission, String permission_results);
	}

	public static void init(Activity activity, String requestCode) {
		mActivity = activity;
		mRequestCode = requestCode;
	}

	public static void setDialogCallBack(dialogCallBack callBack) {
		mDialogCallBack = callBack;
	}

	public static void setPermissionCallBack(permissionCallBack callBack) {
		mPermissionCallBack = callBack;
	}

	/** Requests the ones not granted yet; when all are granted the callback is told at once. */
	public static void checkPermission(String[] permissions) {
		List<String> notGranted = new ArrayList<>();
		for (String p : permissions) {
			if (mActivity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
				notGranted.add(p);
		}
		if (notGranted.isEmpty())
			mPermissionCallBack.permissionAllGrant(permissions, mRequestCode);
		else
			mActivity.requestPermissions(notGranted.toArray(new String[0]), Integer.parseInt(mRequestCode));
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Empty results mean the request was interrupted: nothing was granted or denied.
		if (requestCode != Integer.parseInt(mRequestCode) || grantResults.length == 0)
			return;
		List<String> denied = new ArrayList<>();
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
				types.add(mActivity.shouldShowRequestPermissionRationale(permissions[i]) ? 0 : 1);
			}
		}
		if (denied.isEmpty())
			mPermissionCallBack.permissionAllGrant(permissions, mRequestCode);
		else
			mDialogCallBack.showPermissionDialog(denied, types, mRequestCode);
	}
}
