package com.telvotec.x3dgame.lib;

import android.util.Log;

/**
 * The shell's log, on android.util.Log.
 */
public class LogHelper
{
	/**
	 * android.util.Log needs no setup; kept as the shell's start-up call.
	 */
	public static void init()
	{
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}
}
