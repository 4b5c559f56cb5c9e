package com.telvotec.x3dgame.lib;

import android.app.Activity;

import com.obsalio.x3dgame.X3dHttpUtil;

/**
 * The script's HTTP GET: runs off the main thread, the body goes to the script's "DoGetRequest"
 * from the UI thread.
 * A failed request gives a null body, so the script gets no data field.
 */
public class DoNetRequest {
	private static Activity mActivity;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static void DoGetRequest(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = X3dHttpUtil.SendGetRequest(url);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlatformInterfaceManager.Instance().CallScriptFunc("DoGetRequest", body);
					}
				});
			}
		}).start();
	}
}
