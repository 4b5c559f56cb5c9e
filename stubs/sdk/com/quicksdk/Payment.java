// Stand-in for the channel account/pay SDK (outside the project), not the real thing: written from
// this project's callers (GamePlatformSdk) only. No billing here: an order is logged and
// answered unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("QuickSDK", "pay " + order + " " + role);
        QuickSDK.getInstance().getPayNotifier().onFailed("", order.getCpOrderID(), order.getExtrasParams());
    }
}
