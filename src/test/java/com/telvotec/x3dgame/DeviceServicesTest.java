/*
 * Robolectric tests of the device services MainActivity offers to the game script, each on a fresh
 * MainActivity from TestSupport.startMain. Answers to the script are read back from the Unity log
 * as GameMain.CallScriptFunc messages whose JSON names a callback and may carry data; started
 * activities, permission requests, toasts, inserts, location fixes and network state come from
 * Robolectric shadows. The tests cover permission-gated photo picking, camera, recording and
 * location, JPEG resizing and gallery saving, HTTP GET against AgreementServer, the browser and
 * update dialog, clipboard, network type, battery level, manifest metadata, assets and cache
 * folders.
 */
package com.telvotec.x3dgame;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.os.BatteryManager.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.location.*;
import android.net.*;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obsalio.x3dgame.*;
import com.telvotec.x3dgame.lib.WebViewHelper;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity a;
    private AgreementServer server;

    @Before
    public void start() {
        a = TestSupport.startMain();
    }

    @After
    public void stop() {
        // Only the HTTP test starts a server, so the field may still be null here.
        if (server != null) server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<JSONObject> script(String callback) {
        List<JSONObject> out = new ArrayList<>();
        for (String m : TestSupport.unityMessages()) {
            // Other Unity messages are skipped; only script callbacks are collected.
            if (!m.startsWith("GameMain.CallScriptFunc ")) continue;
            try {
                // The prefix "GameMain.CallScriptFunc " is 24 characters long, so the rest is the
                // JSON payload.
                JSONObject j = new JSONObject(m.substring(24));
                if (callback.equals(j.getString("callback"))) out.add(j);
            } catch (Exception e) {
                // A payload that is not JSON or has no callback key fails the test instead of
                // being skipped.
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private String requested() {
        // The first permission of the most recent request, enough because each service asks for
        // one.
        return shadowOf(a).getLastRequestedPermission().requestedPermissions[0];
    }

    private IntentForResult started(int code, String action) {
        // Pops the next activity started for a result, so successive calls check successive
        // starts.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        assertEquals(action, r.intent.getAction());
        return r;
    }

    private void assertViews(String url) {
        // Pops the next plain started activity and checks that it is a view of exactly this URL.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    @Test
    public void photosPickedOrTakenReachTheScriptAfterThePermission() throws Exception {
        a.openPhotoLibrary();
        assertEquals(WRITE_EXTERNAL_STORAGE, requested());
        // Without the permission the picker is not opened; the shadow records the permission
        // request as an activity started with request code 1.
        started(1, "android.content.pm.action.REQUEST_PERMISSIONS");
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Granting both permissions up front lets the camera step later in this test start without
        // another request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Gives the picked URI two bytes of content, so the copy into the cache can be checked
        // byte for byte.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2}));
        a.openPhotoLibrary();
        IntentForResult r = started(1002, Intent.ACTION_PICK);
        // A cancelled pick must send nothing to the script.
        shadowOf(a).receiveResult(r.intent, RESULT_CANCELED, null);
        assertTrue(script("onPickFinish").isEmpty());
        shadowOf(a).receiveResult(r.intent, RESULT_OK, new Intent().setData(uri));
        File pick = new File(a.getCacheDir(), "pick_photo");
        // A picked image is copied to pick_photo in the cache dir and that path is sent as data.
        assertEquals(pick.getPath(), script("onPickFinish").get(0).getString("data"));
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(pick.toPath()));
        a.openCamera();
        r = started(1001, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera returns a 4x4 thumbnail in the data extra, which is written to
        // take_photo.jpg; its path is the second onPickFinish message.
        shadowOf(a).receiveResult(r.intent, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File shot = new File(a.getCacheDir(), "take_photo.jpg");
        assertEquals(shot.getPath(), script("onPickFinish").get(1).getString("data"));
        assertTrue(shot.length() > 0);
    }

    @Test
    public void resizeScalesAJpegAndUpdatePhotoMovesItToTheGallery() throws Exception {
        File src = new File(a.getCacheDir(), "src.jpg"), dest = new File(a.getCacheDir(), "dest.jpg");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 40x20 JPEG is scaled to exactly 10x5 at quality 80, and the call reports success.
        assertTrue(a.resizeJpegImage(src.getPath(), dest.getPath(), 10, 5, 80));
        Bitmap b = BitmapFactory.decodeFile(dest.getPath());
        assertEquals(10, b.getWidth());
        assertEquals(5, b.getHeight());
        a.updatePhoto(dest.getPath());
        assertEquals(a.getString(R.string.tips_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        // updatePhoto moves rather than copies: the source file is gone after the gallery insert.
        assertFalse(dest.exists());
        // The second image of this test cannot be written.
        shadowOf(a.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), () -> {
            throw new IllegalStateException("gallery full");
        });
        ShadowToast.reset();
        a.resizeJpegImage(src.getPath(), dest.getPath(), 10, 5, 80);
        a.updatePhoto(dest.getPath());
        // When the gallery write throws, updatePhoto shows no success toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void voiceRecordsOnlyWithThePermissionThenPlaysAndEnds() {
        String path = new File(a.getCacheDir(), "v.3gp").getPath();
        a.startRecord(path);
        // Without RECORD_AUDIO, startRecord only asks for it; the expected log below shows this
        // start and the following stop leave no entries.
        assertEquals(RECORD_AUDIO, requested());
        a.stopRecord();
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        a.startRecord(path);
        a.stopRecord();
        // Registers a 1000 ms duration for the file so the shadow media player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.playRecord(path, "v");
        a.endRecord();
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SoundRecorderHelper")) log.add(i.msg);
        // Exactly one entry per granted action, in call order, proves the denied attempt logged
        // nothing.
        assertEquals(Arrays.asList("startRecord " + path, "stopRecord " + path, "playRecord " + path + " v", "endRecord"), log);
    }

    private void fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The clock moves two seconds before the fix is stamped with the current elapsed time.
        idle(2);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        // Runs the location callbacks queued by the simulated fix.
        idle(0);
    }

    @Test
    public void locationUpdatesOnlyWithThePermissionUntilStopped() {
        a.startUpdatingLocation();
        assertEquals(ACCESS_FINE_LOCATION, requested());
        fix(9, 9);
        // A fix before the permission is granted leaves no pending update.
        assertFalse(a.isPendingUpdate());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        a.startUpdatingLocation();
        fix(30.5, 104.25);
        assertTrue(a.isPendingUpdate());
        assertEquals(30.5, a.getLatitude(), 1e-9);
        assertEquals(104.25, a.getLongitude(), 1e-9);
        // Clears the flag by hand so the fix after stopping is the one tested.
        a.setPendingUpdate(false);
        a.stopUpdatingLocation();
        fix(1, 2);
        assertFalse(a.isPendingUpdate());
        assertEquals(30.5, a.getLatitude(), 1e-9);
        // Expected 110574 metres within 1 metre, about the length of one degree of latitude near
        // the equator.
        assertEquals(110574, a.calcGPSDistance(0, 0, 1, 0), 1);
    }

    @Test
    public void getRequestSendsTheBodyOrNoDataOnFailure() throws Exception {
        server = AgreementServer.start();
        a.DoGetRequest(X3dGameConstants.URL_X3D_GAME_USER);
        // The request finishes off the main thread, so the test waits for the callback instead of
        // asserting at once.
        TestSupport.await(() -> script("DoGetRequest").size() == 1);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/agreement/user_agreement.html")), UTF_8),
                script("DoGetRequest").get(0).getString("data"));
        server.stop();
        a.DoGetRequest(X3dGameConstants.URL_X3D_GAME_USER);
        TestSupport.await(() -> script("DoGetRequest").size() == 2);
        // On failure the callback is still sent, but with no data key.
        assertFalse(script("DoGetRequest").get(1).has("data"));
    }

    private void answerUpdate(int button, String url) {
        a.popUpdateAlertView("t", "c", "ok", "no", url);
        // Clicks the given button of the update dialog, then runs the main looper so its action
        // happens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    @Test
    public void browserLinkAndUpdateDialogOpenTheUrl() {
        String url = "http://example.com/news";
        a.OpenBowser(url);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewHelper.class.getName(), i.getComponent().getClassName());
        WebViewHelper w = Robolectric.buildActivity(WebViewHelper.class, i).setup().get();
        // The WebView is the only child of the content frame, since the helper sets it as the
        // content view.
        WebView v = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(v).getLastLoadedUrl());
        a.openLink(url);
        assertViews(url);
        answerUpdate(AlertDialog.BUTTON_NEGATIVE, url);
        // The negative button opens nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        answerUpdate(AlertDialog.BUTTON_POSITIVE, url);
        assertViews(url);
    }

    @Test
    public void clipboardGivesTheCopiedTextOrNullWithAToast() throws Exception {
        String[] got = {"unread"};
        // The clipboard is read from a worker thread, as the script would call it; an empty
        // clipboard gives null.
        Thread script = new Thread(() -> got[0] = a.getTextFormClipBoard());
        script.start();
        script.join();
        assertNull(got[0]);
        // The empty-clipboard toast is posted to the main looper, so it only appears after idling.
        idle(0);
        assertEquals("剪贴板为空", ShadowToast.getTextOfLatestToast());
        a.copyToClipBoard("abc");
        assertEquals("abc", a.getTextFormClipBoard());
    }

    private String network(NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // With null arguments CallPlatformFunc answers the network-type query as a string.
        return a.CallPlatformFunc("GetNetWorkType", null, null);
    }

    @Test
    public void deviceFactsClassifyTheNetworkScaleTheBatteryAndReadTheManifest() {
        // With the shadow's default active network the type is 2g.
        assertEquals("2g", a.CallPlatformFunc("GetNetWorkType", null, null));
        assertTrue(a.is2GConnected());
        assertEquals("wifi", network(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, TYPE_WIFI, 0, true, State.CONNECTED)));
        assertTrue(a.isWifiConnected());
        assertEquals("none", network(ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, TYPE_WIFI, 0, true, State.DISCONNECTED)));
        // No active network at all also counts as none.
        assertEquals("none", network(null));
        assertFalse(a.isInternetConnected());
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, 37).putExtra(EXTRA_SCALE, 50));
        idle(0);
        // A level of 37 on a scale of 50 is reported as 74 percent.
        assertEquals(74, a.GetBatteryLevel());
        assertEquals("1", a.getMetaData("channelId"));
        // The bundle ID is expected with no dots in it.
        assertEquals("comwzjfguopan", a.GetBundleID());
    }

    @Test
    public void filesAreClearedWithTheirFoldersCheckedAndRead() throws Exception {
        File dir = new File(a.getCacheDir(), "c"), sub = new File(dir, "s");
        assertTrue(sub.mkdirs());
        Files.write(new File(sub, "f").toPath(), new byte[]{1});
        Files.write(new File(dir, "g").toPath(), new byte[]{2});
        assertTrue(a.IsFileExist(sub.getPath()));
        // Deleting a folder with files and a subfolder returns 0 and removes the folder itself.
        assertEquals(0, a.clearCache(dir.getPath()));
        assertFalse(a.IsFileExist(dir.getPath()));
        // Clearing a folder that no longer exists returns 1.
        assertEquals(1, a.clearCache(dir.getPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/assets/x3dgame_test.txt")), a.readBytesFromAssets("x3dgame_test.txt"));
        // A missing asset yields null rather than an exception.
        assertNull(a.readBytesFromAssets("none.txt"));
        assertFalse(a.getSdcardRootPath().isEmpty());
    }
}
