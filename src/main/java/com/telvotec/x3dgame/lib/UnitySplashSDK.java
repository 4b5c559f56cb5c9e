/*
 * Hands Unity-side callers one lazily created shared instance whose onHideSplash posts
 * SplashHelper's hide onto the main looper, so hiding always runs on the UI thread.
 */
package com.telvotec.x3dgame.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Lets the game hide the splash (SplashHelper's) from Unity's thread.
 */
public class UnitySplashSDK {
	private static UnitySplashSDK instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static UnitySplashSDK getInstance() {
		if (instance == null) {
			instance = new UnitySplashSDK();
		}
		return instance;
	}

	public void onHideSplash() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				SplashHelper.getInstance().hide();
			}
		});
	}
}
