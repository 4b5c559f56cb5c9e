package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvotec.x3dgame.R;
import com.unity3d.player.UnityPlayer;

/**
 * The splash image over the Unity view, shown at start until the game takes it away.
 */
public class SplashHelper {
	private static SplashHelper instance;

	private ImageView splashView;
	private UnityPlayer mPlayer;

	public static SplashHelper getInstance() {
		if (instance == null) {
			instance = new SplashHelper();
		}
		return instance;
	}

	public void show(UnityPlayer player, Context context) {
		splashView = new ImageView(context);
		splashView.setImageResource(R.drawable.x3d_splash);
		splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		player.addView(splashView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mPlayer = player;
	}

	/** No-op when the splash is not shown. */
	public void hide(UnityPlayer player, Context context) {
		if (splashView == null) {
			return;
		}
		player.removeView(splashView);
		splashView = null;
	}

	/** For UnitySplashSDK: hides the splash from the player it was shown on. Main thread only. */
	void hide() {
		hide(mPlayer, null);
	}
}
