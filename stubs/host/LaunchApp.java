// The host's part, not the project's code: starts the app the way a device would (agreement server,
// screen_brightness as every device holds it, the manifest's launcher intent), runs the main looper
// until the agreement text has loaded and prints the texts on the screen.
// Run: mvn -q test -Dtest=LaunchApp
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalio.x3dgame.AgreementServer;
import com.wzjf.guopan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        AgreementServer server = AgreementServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 128);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();

        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog == null ? null : dialog.findViewById(R.id.x3dgame_protocol_tv_protocol_content);
            if (content != null && content.isShown() && content.length() > 0) {
                break;
            }
            Thread.sleep(100);
        }

        System.out.println("---- screen ----");
        printTexts(activity.getWindow().getDecorView());
        if (ShadowDialog.getLatestDialog() != null) {
            printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
