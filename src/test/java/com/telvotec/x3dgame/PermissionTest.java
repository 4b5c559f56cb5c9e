/*
 * Robolectric tests of how MainActivity asks for the camera permission and explains a refusal,
 * each on a started activity from TestSupport.startMain. The deny helper feeds in a refused result
 * while setting whether Android would still show a rationale. That choice decides between the
 * retry dialog (the user may be asked again) and the settings dialog (permanent denial). Dialog
 * buttons are checked by visibility, and "never show" choices are checked directly in
 * SharedPreferences, as a stored true or a missing key.
 */
package com.telvotec.x3dgame;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.telvotec.x3dgame.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalio.x3dgame.MainActivity;
import com.obsalio.x3dgame.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CAM = "android.permission.CAMERA";
    private MainActivity a;

    @Before
    public void start() {
        a = TestSupport.startMain();
    }

    private Dialog deny(boolean askAgain) {
        // true means the user can still be asked, false means a permanent denial; the result uses
        // request code 1, the code openCamera requests with.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(CAM, askAgain);
        a.onRequestPermissionsResult(1, new String[]{CAM}, new int[]{PERMISSION_DENIED});
        // Returns the newest dialog, which is an older one if the denial created nothing new.
        return ShadowDialog.getLatestDialog();
    }

    private PermissionsRequest lastRequest() {
        return shadowOf(a).getLastRequestedPermission();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibility of each id in the given order, so the expected list must follow the
     * same order.
     */
    private static List<Integer> shown(Dialog d, int... ids) {
        List<Integer> v = new ArrayList<>();
        for (int id : ids) v.add(d.findViewById(id).getVisibility());
        return v;
    }

    private void assertSettingsOpened() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch; the data names the app package com.wzjf.guopan, not the Java package of this
        // code.
        var i = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        assertEquals("package:com.wzjf.guopan", i.getDataString());
    }

    private Object pref(String file, String key) {
        // getAll() gives null for an absent key, so a removed setting reads as null, not false.
        return a.getSharedPreferences(file, 0).getAll().get(key);
    }

    @Test
    public void cameraAsksFirstDenialExplainsAndRetriesGrantOpensCamera() {
        a.openCamera();
        PermissionsRequest req = lastRequest();
        assertEquals(1, req.requestCode);
        assertArrayEquals(new String[]{CAM}, req.requestedPermissions);
        Dialog d = deny(true);
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.permission_scene_camera), text(d, x3d_permission_scene));
        assertEquals(a.getString(R.string.permission_normal_content_camera), text(d, x3d_permission_content));
        assertEquals(R.drawable.x3d_permission_logo_camera,
                shadowOf(((ImageView) d.findViewById(x3d_permission_logo)).getDrawable()).getCreatedFromResId());
        // A denial that can still be retried shows only the retry and cancel buttons.
        assertEquals(Arrays.asList(VISIBLE, VISIBLE, GONE, GONE, GONE), shown(d, x3d_permission_retry,
                x3d_permission_cancel, x3d_permission_setting, x3d_permission_exit, x3d_permission_never_show));
        // Retry dismisses the dialog and sends a new request object for the same permission.
        d.findViewById(x3d_permission_retry).performClick();
        assertFalse(d.isShowing());
        assertNotSame(req, lastRequest());
        assertArrayEquals(new String[]{CAM}, lastRequest().requestedPermissions);
        req = lastRequest();
        shadowOf(a.getApplication()).grantPermissions(CAM);
        a.onRequestPermissionsResult(1, new String[]{CAM}, new int[]{PERMISSION_GRANTED});
        // Once the permission is granted, openCamera starts image capture directly, with no new
        // dialog and no new request.
        a.openCamera();
        assertSame(d, ShadowDialog.getLatestDialog());
        assertSame(req, lastRequest());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void permanentDenialOffersSettingsAndNeverShow() {
        a.openCamera();
        Dialog d = deny(false);
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.permission_scene_camera), text(d, x3d_permission_scene));
        assertEquals(a.getString(R.string.permission_setting_content_camera), text(d, x3d_permission_content));
        // A permanent denial shows settings, exit, retry and never-show, and hides cancel.
        assertEquals(Arrays.asList(VISIBLE, VISIBLE, VISIBLE, VISIBLE, GONE), shown(d, x3d_permission_setting,
                x3d_permission_exit, x3d_permission_retry, x3d_permission_never_show, x3d_permission_cancel));
        CheckBox box = d.findViewById(x3d_permission_never_show);
        String key = "isOpenNeverShow_" + CAM;
        // Checking stores true under "isOpenNeverShow_" plus the permission in the "permission"
        // file; unchecking removes the key; the third click checks it again before settings is
        // opened.
        box.performClick();
        assertEquals(true, pref("permission", key));
        box.performClick();
        assertNull(pref("permission", key));
        box.performClick();
        d.findViewById(x3d_permission_setting).performClick();
        assertFalse(d.isShowing());
        assertSettingsOpened();
        // With never-show stored, a further permanent denial creates no new dialog.
        assertSame(d, deny(false));
    }

    @Test
    public void needPermissionDialogExplainsOpensSettingsAndCanBeSilenced() {
        // The need-permission dialog uses the app name as title and the permission's reason string
        // as message; its positive button dismisses it and opens the app's settings page.
        a.showNeedPermissionDialog(CAM);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.app_name), text(d, x3d_common_title));
        assertEquals(a.getString(R.string.reason_android_permission_CAMERA), text(d, x3d_common_message));
        d.findViewById(x3d_common_positive).performClick();
        assertFalse(d.isShowing());
        assertSettingsOpened();
        a.showNeedPermissionDialog(CAM);
        Dialog d2 = ShadowDialog.getLatestDialog();
        // Each call builds a new dialog as long as never-remind has not been saved.
        assertNotSame(d, d2);
        assertTrue(d2.isShowing());
        ((CheckBox) d2.findViewById(x3d_common_never_remind)).setChecked(true);
        // Negative with never-remind checked opens nothing and saves true under
        // "showNeedPermissionDialog" in "common_dialog"; after that, the call creates no new
        // dialog.
        d2.findViewById(x3d_common_negative).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(true, pref("common_dialog", "showNeedPermissionDialog"));
        a.showNeedPermissionDialog(CAM);
        assertSame(d2, ShadowDialog.getLatestDialog());
    }
}
