package com.obsalio.x3dgame;

import com.telvotec.x3dgame.X3DGameActivity;
import com.telvotec.x3dgame.lib.PlatformHelper;

/**
 * The game screen: the Unity shell with this channel's SDK handed to PlatformHelper.
 */
public class MainActivity extends X3DGameActivity {

    @Override
    public void preload() {
        PlatformHelper.init(this, new GamePlatformSdk(this));
    }
}
