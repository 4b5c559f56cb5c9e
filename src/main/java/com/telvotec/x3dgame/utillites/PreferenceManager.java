package com.telvotec.x3dgame.utillites;

import android.content.Context;

import com.telvotec.x3dgame.lib.X3dPreferenceManager;

/**
 * Boolean flags in one preference file, such as the permission dialogs' never-show choices.
 */
public class PreferenceManager extends X3dPreferenceManager
{
	public PreferenceManager(String name, Context context)
	{
		super(name, context);
	}

	public boolean getBoolean(String key)
	{
		return sp.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value)
	{
		sp.edit().putBoolean(key, value).apply();
	}

	public void deleteKey(String key)
	{
		sp.edit().remove(key).apply();
	}
}
