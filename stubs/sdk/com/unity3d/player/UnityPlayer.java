// Stand-in for the Unity engine's player view (outside the project), not the real thing: written
// from this project's callers (X3DGameActivity) only. An empty view; messages to the script are
// logged to logcat under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private IUnityPlayerLifecycleEvents listener;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof IUnityPlayerLifecycleEvents) {
            listener = (IUnityPlayerLifecycleEvents) context;
        }
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }

    public void quit() {
        if (listener != null) {
            listener.onUnityPlayerQuitted();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /** Nothing in the stand-in consumes input. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
