package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch (display cutout) facts of the activity's window. Before the window is attached
 * there are no insets, so there is no notch and the size is 0. Cutouts exist from Android P.
 */
public class NotchScreenAdjustHelper {

	private static DisplayCutout cutout(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return null;
		}
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		if (insets == null) {
			return null;
		}
		return insets.getDisplayCutout();
	}

	public static boolean hasNotchScreen(Activity activity) {
		return cutout(activity) != null;
	}

	/** The largest safe inset of the cutout in pixels, 0 without one. */
	public static int getNotchSize(Activity activity) {
		DisplayCutout c = cutout(activity);
		if (c == null) {
			return 0;
		}
		return Math.max(Math.max(c.getSafeInsetTop(), c.getSafeInsetBottom()),
				Math.max(c.getSafeInsetLeft(), c.getSafeInsetRight()));
	}
}
