package com.telvotec.x3dgame.utillites;

import java.util.HashMap;

/**
 * Resource names for the permission dialog: "permission_scene" and "permission_content" name
 * strings, "permission_logo" names a drawable. The setting configs tell the user to grant the
 * permission in the settings screen.
 */
public class permissionConstants {
	// permission -> short name used in the resource names
	private static final HashMap<String, String> SHORT_NAMES = new HashMap<>();

	static {
		SHORT_NAMES.put("android.permission.WRITE_EXTERNAL_STORAGE", "storage");
		SHORT_NAMES.put("android.permission.CAMERA", "camera");
		SHORT_NAMES.put("android.permission.RECORD_AUDIO", "record");
		SHORT_NAMES.put("android.permission.ACCESS_FINE_LOCATION", "location");
	}

	public static HashMap<String, String> getNormalPermissionConfigs(String permission) {
		return configs(permission, "normal");
	}

	public static HashMap<String, String> getSettingPermissionConfigs(String permission) {
		return configs(permission, "setting");
	}

	private static HashMap<String, String> configs(String permission, String kind) {
		String name = SHORT_NAMES.get(permission);
		HashMap<String, String> map = new HashMap<>();
		map.put("permission_scene", "permission_scene_" + name);
		map.put("permission_content", "permission_" + kind + "_content_" + name);
		map.put("permission_logo", "x3d_permission_logo_" + name);
		return map;
	}
}
