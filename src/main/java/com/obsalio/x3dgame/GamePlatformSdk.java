/*
 * Adapts the game's platform interface to the channel SDK. It registers callbacks for init, login,
 * logout, account switch, payment and exit, then starts the SDK with a product code and key read
 * from string resources by name. Login results go back to the game through
 * PlatformHelper.loginResult, and logout or account switch clears has_login and asks the game to
 * log in again. _QdsetUserInfo keeps role fields that _QdopenPay later reuses, and it reports
 * create, enter and level-up events. Login, logout, pay, role report and exit requests are posted
 * to the UI thread of the activity passed to the constructor.
 */
package com.obsalio.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.IQdSDKAbstract;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.X3dPreferenceManager;

public class GamePlatformSdk extends IQdSDKAbstract{
    /**渠道初始化时需要的参数,从字符串资源读取*/
    private static String product_code = "";
    private static String product_key = "";
    /**
     * Highest role level reported to the SDK since has_login was last set; a later report is sent
     * only for a level above it.
     */
    private int report_level;
    private static final String TAG = GamePlatformSdk.class.getName();

    private X3DGameActivity mContext = null;
    /**
     * Static, so it is shared by every instance. The first _QdsetUserInfo after a login sets it,
     * and logout, account switch and _Qdlogout clear it, so the next role update is again reported
     * as entering the game.
     */
    private static boolean has_login;

    private int role_level = 0;
    /**
     * Name of the preference store that holds the create-role flag, built as serverId_roleId; for
     * example, server 3 and role 1024 give 3_1024.
     */
    private String pre_key = "";

    public GamePlatformSdk(Activity activity)
    {
        _Qdinit(activity);
    }
    /**
     * Only the init success callback sets this; until then _QdopenLogin does nothing.
     */
    private boolean has_init = false;

    @Override
    public void _Qdinit(Activity activity) {
        mContext = (X3DGameActivity) activity;
        // Orientation and all notifiers are set before init is called further down, so no callback
        // from the first init attempt is missed.
        QuickSDK.getInstance().setIsLandScape(true);
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e("game-os","初始化成功");
                has_init = true;
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e("game-os","初始化失败,重新初始化");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed init is retried on the UI thread with the same code and key;
                        // each failure schedules another attempt and no count is kept.
                        Sdk.getInstance().init(mContext,product_code,product_key);
                    }
                });
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                final String userId = userInfo.getUID();
                String token = userInfo.getToken();

                // Passes the login as flat key/value pairs: uid, username, token, channel type as
                // text and the product code. has_login is set by the next _QdsetUserInfo, not
                // here.
                PlatformHelper.loginResult(new String[]{
                        "uid", userId,
                        "username", userInfo.getUserName(),
                        "token", token,
                        "channelId", Extend.getInstance().getChannelType() + "",
                        "productCode", product_code,
                });
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // has_login is cleared before relogin so that the role info sent after the next
                // login is reported as entering the game.
                has_login = false;
                PlatformHelper.relogin();
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                has_login = false;
                PlatformHelper.relogin();
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String id, String cpOrderId, String extrasParams) {

            }

            @Override
            public void onFailed(String id, String cpOrderId, String extrasParams) {

            }

            @Override
            public void onCancel(String extrasParams) {

            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Finishes every activity tracked by GameApplication before ending the process.
                for (Activity a : GameApplication.activityList) {
                    a.finish();
                }
                System.exit(0);
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        //init的代码
        product_code = mContext.getString(mContext.getResources().getIdentifier("product_code", "string", mContext.getPackageName()));
        // Both values are looked up by resource name at run time. They are read after the
        // notifiers are registered because the init failure retry reuses them.
        product_key = mContext.getString(mContext.getResources().getIdentifier("product_key", "string", mContext.getPackageName()));
        Sdk.getInstance().init(mContext, product_code,product_key);
        // The create event is passed to the SDK right after init, not through a lifecycle method
        // of this class.
        Sdk.getInstance().onCreate(mContext);

    }

    @Override
    public void _QdopenLogin() {
        // When init has not succeeded, no login is queued and the caller gets no signal, so it
        // must call again.
        if (has_init) {
            Log.e("game-os","初始化成功,登录");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(mContext);
                }
            });
        }
    }

    @Override
    public void _QdopenYYBLogin(int subPlatformId) {

    }

    @Override
    public void _Qdlogout(String userName) {
        // has_login is cleared at once, before the SDK logout runs on the UI thread.
        has_login = false;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(mContext);
            }
        });
    }

    @Override
    public void _QdopenPay(String chargeId, int amount, int price, int retryTimes, int serverId, int roleId, String userName, String orderId, String serverName, String chargeName, float discount, String roleName, String cpOrderId, String currencyType, String extrasParams, final String extInfo) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A quantity of 0 is sent as 1. price becomes the order amount, and chargeName
                // serves as both the goods name and the description.
                int count = amount;
                if (amount == 0) {
                    count = 1;
                }
                GameRoleInfo info = new GameRoleInfo();
                info.setServerID(serverId + "");
                info.setServerName(serverName);
                info.setGameRoleName(roleName);
                info.setGameRoleID(roleId + "");
                // The level, vip, balance, party and create-time values come from the latest
                // _QdsetUserInfo and parseExtraInfo, not from this call's arguments.
                info.setGameUserLevel(role_level + "");
                info.setVipLevel(vipLevel);
                info.setGameBalance(balance);
                info.setPartyName(partyName);
                info.setRoleCreateTime(roleCreateTime);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(cpOrderId);
                orderInfo.setGoodsName(chargeName);
                orderInfo.setGoodsDesc(chargeName);
                orderInfo.setCount(count);
                orderInfo.setAmount(price);
                orderInfo.setGoodsID(chargeId);
                orderInfo.setExtrasParams(extrasParams);
                Payment.getInstance().pay(mContext, orderInfo, info);
            }
        });
    }

    @Override
    public void _QdopenUserPanel() {

    }

    private String roleCreateTime = "0";//角色创建时间
    private String rolePower = "0";//角色战力
    private String vipLevel = "0";
    private String balance = "0";//游戏币余额
    private String partyName = "无";//帮派

    @Override
    public void _QdsetUserInfo(int userId, int serverId, int roleId, String userName, String roleSex, String serverName, String roleName, int level, String extInfo) {
        // role_level and pre_key are set on the caller's thread before the report is posted to the
        // UI thread.
        role_level = level;
        pre_key = serverId + "_" + roleId;
        // Runs first so that the GameRoleInfo built below carries the parsed create time, power,
        // vip, balance and party.
        parseExtraInfo(extInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                X3dPreferenceManager preferences = new X3dPreferenceManager(pre_key, mContext);
                GameRoleInfo info = new GameRoleInfo();
                info.setServerID(serverId + "");
                info.setServerName(serverName);
                info.setGameRoleName(roleName);
                info.setGameRoleID(roleId + "");
                info.setGameUserLevel(level + "");
                info.setRoleCreateTime(roleCreateTime);
                info.setGameRolePower(rolePower);
                info.setGameBalance(balance);
                info.setVipLevel(vipLevel);
                info.setPartyName(partyName);
                info.setPartyId("1");
                info.setGameRoleGender("无");
                info.setPartyRoleId("1");
                info.setPartyRoleName("无");
                info.setProfessionId("1");
                info.setProfession("无");
                info.setFriendlist("无");


                // The first call after a login reports entering the game, and also reports a
                // created role when the level is 1 and this serverId_roleId has no create_tag yet.
                // Later calls report only a level above report_level. For example, levels 1, 1, 2
                // after a fresh login give create plus enter, then nothing, then level up.
                if (!has_login) {
                    has_login = true;
                    report_level = role_level;
                    // 每个角色只上报一次创角
                    int tag = preferences.getInt("create_tag",0);
                    if (role_level == 1 && tag == 0) {
                        // The flag is stored before reporting, so a role is reported as created
                        // only once per store, even across logins.
                        preferences.putInt("create_tag",1);
                        Log.e("report", "游戏上报：创角");
                        User.getInstance().setGameRoleInfo(mContext, info, true);
                    }
                    //进入游戏
                    User.getInstance().setGameRoleInfo(mContext, info, false);
                    Log.e("report", "游戏上报：进入游戏");
                } else if (role_level > report_level) {
                    report_level = role_level;
                    //升级
                    Log.e("report", "游戏上报：升级");
                    User.getInstance().setGameRoleInfo(mContext, info, false);
                }

            }
        });
    }

    /**
     * Returns the default for null or empty text; otherwise returns the text unchanged.
     */
    private String value(String str, String defaultString) {
        if (str == null || str.length() == 0) {
            return defaultString;
        }
        return str;
    }

    /**
     * Reads underscore-separated fields by position: 0 is create time, 2 power, 4 vip, 5 balance
     * and 6 party, while 1 and 3 are skipped. For example, "100_a_900_b_2_50_0" gives create time
     * 100, power 900, vip 2, balance 50 and party 无, because a party of 0 maps to 无. Fields
     * missing from a shorter string keep their previous values, and null leaves every field
     * unchanged.
     */
    private void parseExtraInfo(String extraInfo) {
        if (extraInfo == null)
            return;
        String[] exts = extraInfo.split("_");
        if (exts.length > 0) {
            roleCreateTime = value(exts[0], "0");
        }
        if (exts.length > 2) {
            rolePower = value(exts[2], "0");
        }
        if (exts.length > 4) {
            vipLevel = value(exts[4], "0");
        }
        if (exts.length > 5) {
            balance = value(exts[5], "0");
        }
        if (exts.length > 6) {
            partyName = "0".equals(exts[6]) ? "无" : exts[6];
        }
    }

    @Override
    public void _Qdexit() {

    }

    @Override
    public void _QdonResume() {
        // This and the lifecycle methods below pass each event straight to the SDK, using the
        // activity saved in _Qdinit.
        Sdk.getInstance().onResume(mContext);
    }


    @Override
    public void _QdonPause() {
        Sdk.getInstance().onPause(mContext);
    }

    @Override
    public void _QdonDestory() {
        Sdk.getInstance().onDestroy(mContext);
    }

    @Override
    public void _QdonStart() {
        Sdk.getInstance().onStart(mContext);
    }

    @Override
    public void _QdonStop() {
        Sdk.getInstance().onStop(mContext);
    }

    @Override
    public void _QdonRestart() {
        Sdk.getInstance().onRestart(mContext);
    }

    @Override
    public void _QdonNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void _QdonActivityResult(int i, int j, Intent intent) {
        Sdk.getInstance().onActivityResult(mContext,i,j,intent);
    }

    @Override
    public void _QdshowDialog(String title, String content) {

    }

    @Override
    public void _QddoSdkQuit(Runnable runnable) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the SDK exit flow on the UI thread; on success the exit notifier finishes
                // the activities and ends the process.
                Sdk.getInstance().exit(mContext);
            }
        });
    }

    @Override
    public boolean _QdisSdkQuit() {
        // Tells the caller whether the SDK shows its own exit dialog.
        return QuickSDK.getInstance().isShowExitDialog();
    }

    @Override
    public void _QdCallSdkFuncFromLua(String name, String content, String extra) {

    }
}
