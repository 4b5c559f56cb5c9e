package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

/**
 * GPS updates for the script: the last latitude/longitude and a flag the script clears
 * once it has read a new fix.
 */
public class LocationHelper {
	private static final String TAG = "LocationHelper";
	private static final String PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

	private static Activity mActivity;
	private static double latitude;
	private static double longitude;
	private static boolean pendingUpdate;

	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			pendingUpdate = true;
			LogHelper.d(TAG, "onLocationChanged " + latitude + "," + longitude);
		}

		// 旧系统上这三个不是 default 方法
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static void init(Activity activity) {
		mActivity = activity;
	}

	/** Without the location permission this only asks for it; the script calls again later. */
	public static void startUpdatingLocation() {
		if (mActivity.checkPermission(PERMISSION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			X3DPermissionHelper.checkPermission(new String[]{PERMISSION});
			return;
		}
		LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		// Unity's thread has no looper: updates are delivered on the main thread.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
	}

	public static void stopUpdatingLocation() {
		LocationManager lm = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(listener);
	}

	public static double getLatitude() {
		return latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static boolean isPendingUpdate() {
		return pendingUpdate;
	}

	public static void setPendingUpdate(boolean value) {
		pendingUpdate = value;
	}

	/** Distance in metres. */
	public static double calcGPSDistance(float fromLatitude, float fromLongitude, float toLatitude, float toLongitude) {
		float[] results = new float[1];
		Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results);
		return results[0];
	}
}
