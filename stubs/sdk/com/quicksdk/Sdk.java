// Stand-in for the channel account/pay SDK (outside the project), not the real thing: written from
// this project's callers (GamePlatformSdk) only. Init checks the code and key locally; the
// lifecycle calls are logged; exit shows the channel's exit dialog.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    /** The result comes later on the main looper, so a failed init's retry does not recurse. */
    public void init(Activity activity, String productCode, String productKey) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey)) {
                QuickSDK.getInstance().getInitNotifier().onSuccess();
            } else {
                QuickSDK.getInstance().getInitNotifier().onFailed("product code or key is empty", "");
            }
        });
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (d, w) -> QuickSDK.getInstance().getExitNotifier().onSuccess())
                .setNegativeButton("取消", (d, w) -> QuickSDK.getInstance().getExitNotifier().onFailed("cancel", ""))
                .show();
    }
}
