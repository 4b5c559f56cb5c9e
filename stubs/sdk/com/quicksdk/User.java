// Stand-in for the channel account/pay SDK (outside the project), not the real thing: written from
// this project's callers (GamePlatformSdk) only. Accounts are local: login makes one
// (or switches to a new one when signed in), logout clears it, role reports are logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    private int nextUid = 10001;
    private UserInfo current;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        boolean switching = current != null;
        int uid = nextUid++;
        current = new UserInfo(String.valueOf(uid), "player" + uid, UUID.randomUUID().toString());
        Log.i(TAG, (switching ? "switchAccount " : "login ") + current);
        if (switching) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(current);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        current = null;
        Log.i(TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.i(TAG, "setGameRoleInfo create=" + isCreate + " " + info);
    }
}
