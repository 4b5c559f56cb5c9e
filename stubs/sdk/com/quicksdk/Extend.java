// Stand-in for the channel account/pay SDK (outside the project), not the real thing: written from
// this project's callers (GamePlatformSdk) only.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** The local channel. */
    public int getChannelType() {
        return 0;
    }
}
