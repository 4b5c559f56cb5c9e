package com.telvotec.x3dgame.lib;

import android.content.Intent;

import com.telvotec.x3dgame.X3DGameActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Static front of the channel SDK adapter that the game activity hands in, and the way back from
 * the SDK to the script.
 */
public class PlatformHelper
{
	private static X3DGameActivity activity;
	private static IQdSDKAbstract sdk;
	/** script event -> script function, from SetLuaCallback */
	private static HashMap<String, String> luaCallbacks = new HashMap<>();

	public static void init(X3DGameActivity gameActivity, IQdSDKAbstract platformSdk)
	{
		activity = gameActivity;
		sdk = platformSdk;
	}

	public static void openLogin()
	{
		sdk._QdopenLogin();
	}

	public static void openYYBLogin(int type)
	{
		sdk._QdopenYYBLogin(type);
	}

	public static void logout(String userName)
	{
		sdk._Qdlogout(userName);
	}

	public static void openUserPanel()
	{
		sdk._QdopenUserPanel();
	}

	public static void openPay(String chargeId, int amount, int price, int retryTimes, int serverId, int roleId, String userName, String orderId, String serverName, String chargeName, float discount, String roleName, String cpOrderId, String currencyType, String extrasParams, String extInfo)
	{
		sdk._QdopenPay(chargeId, amount, price, retryTimes, serverId, roleId, userName, orderId, serverName, chargeName, discount, roleName, cpOrderId, currencyType, extrasParams, extInfo);
	}

	public static void setUserInfo(int userId, int serverId, int roleId, String userName, String roleSex, String serverName, String roleName, int level, String extInfo)
	{
		sdk._QdsetUserInfo(userId, serverId, roleId, userName, roleSex, serverName, roleName, level, extInfo);
	}

	public static boolean isSdkExit()
	{
		return sdk._QdisSdkQuit();
	}

	public static void doSdkQuit(Runnable runnable)
	{
		sdk._QddoSdkQuit(runnable);
	}

	public static void GameDialogToDoSdk()
	{
		sdk._Qdexit();
	}

	public static void sendSDKStatistic(int eventId, String eventName)
	{
		sdk._QdCallSdkFuncFromLua("sendSDKStatistic", String.valueOf(eventId), eventName);
	}

	public static void DoResUpdate(String param)
	{
		sdk._QdCallSdkFuncFromLua("DoResUpdate", param, "");
	}

	public static void pre_loading()
	{
		sdk._QdCallSdkFuncFromLua("pre_loading", "", "");
	}

	public static void post_loading()
	{
		sdk._QdCallSdkFuncFromLua("post_loading", "", "");
	}

	public static String getChannelId()
	{
		return activity.getMetaData("channelId");
	}

	public static void SetLuaCallback(String event, String luaFunction)
	{
		luaCallbacks.put(event, luaFunction);
	}

	/**
	 * The pairs (key, value, key, value ...) reach the script as one JSON object.
	 */
	public static void loginResult(String[] pairs)
	{
		JSONObject data = new JSONObject();
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2)
				data.put(pairs[i], pairs[i + 1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PlatformInterfaceManager.Instance().CallScriptFunc(scriptFunc("loginResult"), data);
	}

	public static void relogin()
	{
		PlatformInterfaceManager.Instance().CallScriptFunc(scriptFunc("relogin"), "");
	}

	private static String scriptFunc(String event)
	{
		String func = luaCallbacks.get(event);
		return func != null ? func : event;
	}

	public static void onStart()
	{
		sdk._QdonStart();
	}

	public static void onResume()
	{
		sdk._QdonResume();
	}

	public static void onPause()
	{
		sdk._QdonPause();
	}

	public static void onStop()
	{
		sdk._QdonStop();
	}

	public static void onRestart()
	{
		sdk._QdonRestart();
	}

	public static void onDestory()
	{
		sdk._QdonDestory();
	}

	public static void onNewIntent(Intent intent)
	{
		sdk._QdonNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		sdk._QdonActivityResult(requestCode, resultCode, data);
	}
}
