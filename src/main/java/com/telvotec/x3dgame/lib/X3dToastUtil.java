/*
 * Pass-through to Toast.makeText; callers still call show on the returned toast.
 */
package com.telvotec.x3dgame.lib;

import android.content.Context;
import android.widget.Toast;

public class X3dToastUtil
{
	public static Toast makeText(Context context, String text, int duration)
	{
		return Toast.makeText(context, text, duration);
	}
}
