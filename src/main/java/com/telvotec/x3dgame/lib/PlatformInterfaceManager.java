package com.telvotec.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The script bridge: functions registered by name for the script, and calls back into the script.
 */
public class PlatformInterfaceManager
{
	private static PlatformInterfaceManager instance = new PlatformInterfaceManager();
	private HashMap<String, PlatformInterface> funcs = new HashMap<>();

	public static PlatformInterfaceManager Instance()
	{
		return instance;
	}

	public void RegistPlatformFunc(String name, PlatformInterface func)
	{
		funcs.put(name, func);
	}

	/**
	 * An unknown name is logged and gives null.
	 */
	public String CallPlatformFunc(String name, String param1, String param2)
	{
		PlatformInterface func = funcs.get(name);
		if (func == null)
		{
			LogHelper.e("PlatformInterface", "no platform function: " + name);
			return null;
		}
		return func.PlatformFunc(param1, param2);
	}

	/**
	 * Sends {"callback":func,"data":data} to GameMain.CallScriptFunc; a null data leaves the field out.
	 */
	public void CallScriptFunc(String func, Object data)
	{
		try {
			JSONObject json = new JSONObject();
			json.put("callback", func);
			json.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
