/*
 * Robolectric tests that drive MainActivity through the calls the game script and Android make,
 * and check three kinds of output. The first is messages sent to Unity, read through
 * TestSupport.unityMessages. The second is lines the channel SDK logs under the tag "QuickSDK".
 * The third is Android state such as settings, dialogs and started intents. Each test gets its own
 * controller and activity, but the static lua_init_done flag and the QuickSDK singleton's
 * exit-dialog switch outlive a test, so reset() puts them back afterwards. Answers to the script
 * are read as the JSON that follows the "GameMain.CallScriptFunc " prefix of the newest Unity
 * message.
 */
package com.telvotec.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalio.x3dgame.MainActivity;
import com.obsalio.x3dgame.TestSupport;
import com.quicksdk.QuickSDK;
import com.telvotec.x3dgame.lib.BatteryReceiver;
import com.telvotec.x3dgame.lib.CommonDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh controller. The
     * first test's checks (content view set, "onCreate" logged) show that the activity is already
     * created when a test body starts.
     */
    private final ActivityController<MainActivity> controller = TestSupport.mainController();
    private final MainActivity activity = controller.get();

    @After
    public void reset() {
        X3DGameActivity.lua_init_done = false;
        QuickSDK.getInstance().setShowExitDialog(false);
    }

    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) lines.add(item.msg);
        return lines;
    }

    /** The last message to GameMain.CallScriptFunc. */
    private static JSONObject lastScriptCall() throws Exception {
        // With no Unity message at all, get(-1) throws, so call this only after a step that must
        // have messaged the script.
        List<String> messages = TestSupport.unityMessages();
        String last = messages.get(messages.size() - 1);
        // The message doubles as the assert text, so a failure shows what was sent instead. For
        // example, "GameMain.CallScriptFunc {"callback":"relogin","data":""}" parses to an object
        // whose callback is relogin.
        assertTrue(last, last.startsWith("GameMain.CallScriptFunc "));
        return new JSONObject(last.substring("GameMain.CallScriptFunc ".length()));
    }

    private String call(String name, String param) {
        // The third argument is always empty here; the result is the function's answer as a
        // string, or null when no function has that name.
        return activity.CallPlatformFunc(name, param, "");
    }

    private static Dialog clickOn(int button) {
        // Requires the newest dialog to be a showing CommonDialog, clicks the given button, and
        // requires that click to have dismissed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void startShowsTheUnityViewUnderTheSplashUntilTheGameTakesItAway() {
        UnityPlayer player = activity.getUnityPlayer();
        // The Unity view must be the first child of the content view, with exactly one child of
        // its own laid over it; showProgress removes that child.
        assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(1, player.getChildCount());
        assertTrue(sdkLog().contains("onCreate"));
        // Requires a BatteryReceiver to be registered for battery-changed broadcasts once the
        // activity is created.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof BatteryReceiver && w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)));
        assertEquals("2g", call("GetNetWorkType", ""));
        activity.showProgress("");
        assertEquals(0, player.getChildCount());
        activity.showSplash(player);
        activity.hideSplash();
        // Runs any work still queued on the main looper after hideSplash, so the final count is
        // taken after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void scriptFunctionsRunByName() throws Exception {
        // Every answer comes back as a string, including the booleans and numbers of the notch
        // functions.
        assertEquals("1.0.0", call("getPackageName", ""));
        assertEquals("1", call("getChannelId", ""));
        assertEquals("false", call("IsNotchScreen", ""));
        assertEquals("0", call("GetNotchSize", ""));
        // An unknown name gives null plus a log line under "PlatformInterface" that names it, not
        // an exception.
        assertNull(call("NoSuchFunction", ""));
        assertTrue(ShadowLog.getLogsForTag("PlatformInterface").get(0).msg.contains("NoSuchFunction"));
        // MipushSetTime takes its window as JSON hours and minutes and logs exactly one line under
        // "Mipush SetTime".
        call("MipushSetTime", "{\"startHour\":8,\"startMin\":0,\"endHour\":22,\"endMin\":30}");
        assertEquals(1, ShadowLog.getLogsForTag("Mipush SetTime").size());
        call("pre_loading", "");
        call("post_loading", "");
        call("DoResUpdate", "1.0.1");
        call("LuaInitDone", "");
        assertTrue(X3DGameActivity.lua_init_done);
        call("OpenExitDialog", "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);

        // Without the grant, the first call asks Android for WRITE_EXTERNAL_STORAGE; once the
        // permission is granted, the second call answers the script directly with data true.
        call("saveRequestWritePermission", "");
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        call("saveRequestWritePermission", "");
        // Compared as a string, so key order matters: callback must come before data.
        assertEquals("{\"callback\":\"saveRequestWritePermission\",\"data\":true}", lastScriptCall().toString());
    }

    @Test
    public void brightnessFollowsTheScriptsLimits() {
        // SetLight "1" switches the brightness mode to manual (0) and writes 25 to the system
        // setting.
        call("SetLight", "1");
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "screen_brightness_mode", -1));
        assertEquals(25, Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 0));
        // SetDefaultLigt answers "false" when defaultl is missing, and "yes" when both lowl and
        // defaultl are given.
        assertEquals("false", call("SetDefaultLigt", "{\"lowl\":30}"));
        assertEquals("yes", call("SetDefaultLigt", "{\"lowl\":30,\"defaultl\":180}"));
        // ResetLight writes 128 to the setting and the same level to the window, scaled to 0..1:
        // 128 / 255 ≈ 0.502.
        call("ResetLight", "");
        assertEquals(128, Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 0));
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        call("SetLight", "1");
        // With the WRITE_SETTINGS app op refused, ResetLight leaves the setting at the 25 that
        // SetLight just wrote.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        call("ResetLight", "");
        assertEquals(25, Settings.System.getInt(activity.getContentResolver(), "screen_brightness", 0));
    }

    @Test
    public void loginAndReloginReachTheScript() throws Exception {
        activity.Logout("");
        assertEquals("relogin", lastScriptCall().getString("callback"));
        // Registers "onLogin" as the script callback for "loginResult"; the next login answer must
        // carry that name.
        activity.CallPlatformFunc("SetLuaCallback", "loginResult", "onLogin");
        activity.OpenLogin();
        JSONObject login = lastScriptCall();
        assertEquals("onLogin", login.getString("callback"));
        JSONObject data = login.getJSONObject("data");
        assertEquals("x3dgame_local", data.getString("productCode"));
        assertEquals("player" + data.getString("uid"), data.getString("username"));
        assertEquals("0", data.getString("channelId"));
        assertFalse(data.getString("token").isEmpty());
        // a second login while signed in switches the account
        activity.OpenLogin();
        assertEquals("{\"callback\":\"relogin\",\"data\":\"\"}", lastScriptCall().toString());
    }

    @Test
    public void roleReportsCreateOncePerRoleThenEnterThenLevelUps() {
        activity.Logout("");
        // The last argument is separated by underscores; the expected report takes roleCreateTime
        // 100, gameRolePower 5200 and gameBalance 880 from it.
        activity.setUserInfo(0, 3, 1024, "user", "m", "S3", "hero", 1, "100_a_5200_b_3_880_0");
        activity.setUserInfo(0, 3, 1024, "user", "m", "S3", "hero", 1, "100");
        activity.setUserInfo(0, 3, 1024, "user", "m", "S3", "hero", 2, "100");
        List<String> reports = sdkLog();
        // Keeps only the role reports, dropping the lifecycle and login lines logged under the
        // same tag.
        reports.removeIf(line -> !line.startsWith("setGameRoleInfo"));
        assertEquals(3, reports.size());
        // The first report for a role has create=true, a repeat of the same role has create=false,
        // and a level change sends another report.
        assertTrue(reports.get(0).startsWith("setGameRoleInfo create=true GameRoleInfo{serverID=3, serverName=S3, gameRoleName=hero, gameRoleID=1024, gameUserLevel=1, vipLevel=3, gameBalance=880, partyName=无, roleCreateTime=100, gameRolePower=5200"));
        assertTrue(reports.get(1).startsWith("setGameRoleInfo create=false"));
        assertTrue(reports.get(2).contains("gameUserLevel=2"));
        // the same role after a new login: no second create report
        activity.Logout("");
        activity.setUserInfo(0, 3, 1024, "user", "m", "S3", "hero", 1, "100");
        // Exactly one more setGameRoleInfo line arrives for this call.
        assertEquals(4, sdkLog().stream().filter(line -> line.startsWith("setGameRoleInfo")).count());

        // The expected order takes cpOrderID cp1 and amount 600 from these arguments and uses "60
        // gems" as both name and description; the attached role carries level 1 and VIP 3.
        activity.OpenPay("gem60", 0, 600, 0, 3, 1024, "user", "o1", "S3", "60 gems", 1f, "hero", "cp1", "CNY", "extra", "");
        // findFirst().get() throws, failing the test, when no "pay " line was logged.
        String pay = sdkLog().stream().filter(line -> line.startsWith("pay ")).findFirst().get();
        assertTrue(pay, pay.startsWith("pay OrderInfo{cpOrderID=cp1, goodsName=60 gems, goodsDesc=60 gems, count=1, amount=600"));
        assertTrue(pay, pay.contains("gameUserLevel=1, vipLevel=3"));
    }

    @Test
    public void backAsksToExitUntilTheScriptIsReadyThenGoesToTheScript() throws Exception {
        // Before LuaInitDone, the back key opens the game's own exit CommonDialog with the
        // title_exit text.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.title_exit), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.x3d_common_message)).getText().toString());
        clickOn(R.id.x3d_common_negative);
        // getNextStartedActivity removes what it returns, so null here means the negative button
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.exitCommonDialog();
        clickOn(R.id.x3d_common_positive);
        // The positive button starts an activity with quitGame true and exactly the flags
        // CLEAR_TOP and SINGLE_TOP.
        Intent quit = shadowOf(activity).getNextStartedActivity();
        assertTrue(quit.getBooleanExtra("quitGame", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, quit.getFlags());
        // exitGameDialogDoSdkOperation leads to the same quit intent through the same dialog
        // buttons.
        activity.exitGameDialogDoSdkOperation();
        clickOn(R.id.x3d_common_positive);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("quitGame", false));

        call("LuaInitDone", "");
        // Once LuaInitDone has run, onKeyDown consumes back (returns true) and passes it to the
        // script as DoBackPress instead of opening a dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("{\"callback\":\"DoBackPress\",\"data\":\"\"}", lastScriptCall().toString());
    }

    @Test
    public void theChannelsOwnExitDialogTakesOverWhenItHasOne() {
        QuickSDK.getInstance().setShowExitDialog(true);
        activity.exitDialog();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    @Test
    public void lifecycleReachesUnityAndTheChannelSdk() {
        // Walks through a full pause, stop, restart and resume cycle plus a new intent, so each
        // callback fires.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        ((Activity) activity).startActivityForResult(new Intent("pick"), 7);
        // receiveResult delivers the answer to this request through onActivityResult, which the
        // SDK log must then show.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        List<String> unity = TestSupport.unityMessages();
        // Unity gets each event as "GameMain.<name> " with an empty parameter, and the names keep
        // the casing the activity sends: OnResume and OnRestart are capitalised, the others are
        // not.
        for (String event : new String[] {"onStart", "OnResume", "onPause", "onStop", "OnRestart"})
            assertTrue(event, unity.contains("GameMain." + event + " "));
        assertTrue(sdkLog().containsAll(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
    }
}
