/*
 * Wraps one private SharedPreferences file, opened by name once in the constructor, with defaulted
 * int reads and int writes saved in the background through apply.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, by name.
 */
public class X3dPreferenceManager
{
	/**
	 * Protected so subclasses add typed accessors over the same file.
	 */
	protected SharedPreferences sp;

	public X3dPreferenceManager(String name, Context context)
	{
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue)
	{
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value)
	{
		sp.edit().putInt(key, value).apply();
	}
}
