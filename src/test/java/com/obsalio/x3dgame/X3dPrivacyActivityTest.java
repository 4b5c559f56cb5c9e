/*
 * Robolectric tests of the launcher's agreement screen, each run against a local AgreementServer
 * started before and stopped after it. A launch builds X3dPrivacyActivity from the manifest's
 * launcher intent; on first launch a dialog loads the user agreement and privacy policy over HTTP
 * into one content view, and the tests compare that text with the stub HTML rendered by
 * Html.fromHtml. Agreeing stores protocol_have_agree=1 in x3d_protocol, refusing stores nothing
 * and shows an exit toast, and a stored flag skips the dialog; the agree and stored-flag paths
 * show a notice image and start MainActivity only after two seconds.
 */
package com.obsalio.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wzjf.guopan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class X3dPrivacyActivityTest {
    private AgreementServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private X3dPrivacyActivity activity;

    @Before
    public void startServer() {
        server = AgreementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Removes the HTTP proxy properties so no proxy setting carries over into the next test.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts the app from the manifest's launcher intent. */
    private void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launcher entry is not the privacy screen, so every test starts where
        // a user would.
        assertEquals(X3dPrivacyActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(X3dPrivacyActivity.class, launcher).setup().get();
    }

    private static String served(String name) throws Exception {
        // The stub is read relative to the working directory and turned into plain text, which is
        // what the content TextView is compared against.
        String html = new String(Files.readAllBytes(Paths.get("stubs/agreement", name)), StandardCharsets.UTF_8);
        return Html.fromHtml(html).toString();
    }

    private static TextView content(Dialog dialog) {
        return dialog.findViewById(R.id.x3dgame_protocol_tv_protocol_content);
    }

    /** Taps a tab and waits until its text is shown. */
    private static String tap(Dialog dialog, int tab) {
        dialog.findViewById(tab).performClick();
        // The content view becomes visible only once a load finished or failed; await keeps idling
        // the main looper so the HTTP callback can land.
        TestSupport.await(() -> content(dialog).getVisibility() == View.VISIBLE);
        return content(dialog).getText().toString();
    }

    private Dialog shownAgreement() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Returns only after the first tab's text arrived, so callers may assert on it at once.
        TestSupport.await(() -> content(dialog).getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void firstLaunchShowsTheUserAgreement() throws Exception {
        Dialog dialog = shownAgreement();
        assertEquals(served("user_agreement.html"), content(dialog).getText().toString());
        assertEquals("您正在浏览用户协议", ((TextView) dialog.findViewById(R.id.x3dgame_protocol_tv_current_watch_tips)).getText().toString());
    }

    @Test
    public void privacyTabLoadsRetriesAfterAFailureAndKeepsLoadedTexts() throws Exception {
        Dialog dialog = shownAgreement();
        // With the server down the privacy request fails and the content shows the error text.
        server.stop();
        assertEquals("加载异常", tap(dialog, R.id.x3dgame_protocol_tv_privacy));
        // the user agreement was loaded once and is shown again without the network
        assertEquals(served("user_agreement.html"), tap(dialog, R.id.x3dgame_protocol_tv_user));
        // Restarting the server shows that the failed tab asks again instead of keeping the error.
        server = AgreementServer.start();
        assertEquals(served("user_privacy.html"), tap(dialog, R.id.x3dgame_protocol_tv_privacy));
        assertEquals("您正在浏览隐私政策", ((TextView) dialog.findViewById(R.id.x3dgame_protocol_tv_current_watch_tips)).getText().toString());
    }

    @Test
    public void agreeStoresTheFlagShowsTheNoticeThenTheGame() {
        Dialog dialog = shownAgreement();
        dialog.findViewById(R.id.x3dgame_protocol_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // A default of 0 makes a missing key fail the check.
        assertEquals(1, app.getSharedPreferences("x3d_protocol", Context.MODE_PRIVATE).getInt("protocol_have_agree", 0));
        assertNoticeThenMain();
    }

    @Test
    public void refuseClosesTheDialogWithAToastAndStoresNothing() {
        Dialog dialog = shownAgreement();
        dialog.findViewById(R.id.x3dgame_protocol_tv_refuse).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("3秒后游戏将自动退出", ShadowToast.getTextOfLatestToast());
        // Checks contains rather than a value, so even a stored 0 would fail.
        assertFalse(app.getSharedPreferences("x3d_protocol", Context.MODE_PRIVATE).contains("protocol_have_agree"));
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        // commit writes synchronously, so the flag is on disk before the activity reads it.
        app.getSharedPreferences("x3d_protocol", Context.MODE_PRIVATE).edit().putInt("protocol_have_agree", 1).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertNoticeThenMain();
    }

    private void assertNoticeThenMain() {
        ImageView notice = activity.findViewById(R.id.x3dgame_splash_gonggao);
        // Checks the resource the notice drawable was created from, not just that an image is set.
        assertEquals(R.drawable.x3d_gonggao, shadowOf(notice.getDrawable()).getCreatedFromResId());
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advances the main looper's clock two seconds, running the delayed start of the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
