package com.telvotec.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel SDK as the shell drives it through PlatformHelper.
 */
public abstract class IQdSDKAbstract
{
	public abstract void _Qdinit(Activity activity);

	public abstract void _QdopenLogin();

	public abstract void _QdopenYYBLogin(int subPlatformId);

	public abstract void _Qdlogout(String userName);

	public abstract void _QdopenPay(String chargeId, int amount, int price, int retryTimes, int serverId, int roleId, String userName, String orderId, String serverName, String chargeName, float discount, String roleName, String cpOrderId, String currencyType, String extrasParams, String extInfo);

	public abstract void _QdopenUserPanel();

	public abstract void _QdsetUserInfo(int userId, int serverId, int roleId, String userName, String roleSex, String serverName, String roleName, int level, String extInfo);

	public abstract void _Qdexit();

	public abstract void _QdonResume();

	public abstract void _QdonPause();

	public abstract void _QdonDestory();

	public abstract void _QdonStart();

	public abstract void _QdonStop();

	public abstract void _QdonRestart();

	public abstract void _QdonNewIntent(Intent intent);

	public abstract void _QdonActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void _QdshowDialog(String title, String content);

	public abstract void _QddoSdkQuit(Runnable runnable);

	public abstract boolean _QdisSdkQuit();

	public abstract void _QdCallSdkFuncFromLua(String name, String content, String extra);
}
