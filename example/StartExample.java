/*
 * Boots the app's launch path under Robolectric and prints what the user would see. start resolves
 * the launcher intent, show builds each activity and then polls loading until no progress dialog
 * remains, and print walks the resulting view tree depth first. When the first screen closes
 * itself after starting another, that second screen is shown and printed instead.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does, with Robolectric as the host: the application from the
 * manifest, then its launcher activity; once the screen's background load is done, it prints the
 * screen the user sees, handing on to the next one where the first sends the user there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the merged manifest, as the home screen would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(intent);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only a screen that is closing hands on; one that starts another but stays open is the
        // one printed.
        if (screen.isFinishing() && next != null) {
            screen = show(next);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Polls at most 200 times, 100 ms apart, so a load that never ends stops the wait after
        // about 20 seconds.
        for (int i = 0; i < 200 && loading(); i++) {
            Thread.sleep(100);
        }
        return screen;
    }

    private static boolean loading() {
        // Runs posted main-thread work first, so a dialog dismissed by a finished task is no
        // longer showing when checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets instead, so empty fields still show what
            // they ask for.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
