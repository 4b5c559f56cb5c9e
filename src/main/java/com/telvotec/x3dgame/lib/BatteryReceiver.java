package com.telvotec.x3dgame.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level in percent from ACTION_BATTERY_CHANGED.
 */
public class BatteryReceiver extends BroadcastReceiver {
	static int level;

	@Override
	public void onReceive(Context context, Intent intent) {
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		level = raw * 100 / scale;
	}
}
