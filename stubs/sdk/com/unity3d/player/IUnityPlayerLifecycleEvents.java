// Stand-in for the Unity engine's lifecycle listener interface (outside the project), not the real
// thing: written from this project's callers (X3DGameActivity) only.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
