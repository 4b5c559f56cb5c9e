/*
 * Holds the agreement and privacy text addresses the dialog fetches, plus the preference file and
 * key recording the player's agreement.
 */
package com.obsalio.x3dgame;

/**
 * SDK之外的常量，放在这里
 */
public class X3dGameConstants {

    //用户协议&隐私保护协议
    public static final String URL_X3D_GAME_USER = "http://protocol.example/api/privacy/user_agreement.txt";
    public static final String URL_X3D_GAME_PRIVACY = "http://protocol.example/api/privacy/user_privacy.txt";

    //协议同意状态的SharedPreference
    public static final String PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE = "protocol_have_agree";
    public static final String PREFERENCE_NAME_X3D_PROTOCOL = "x3d_protocol";

}
