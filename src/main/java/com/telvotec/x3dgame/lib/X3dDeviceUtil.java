package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.net.wifi.WifiManager;

public class X3dDeviceUtil {

	/** The Wi-Fi MAC address from the connection info (recent systems give 02:00:00:00:00:00). */
	public static String getMac(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}
}
