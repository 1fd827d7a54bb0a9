/*
 * init reads whether an "age" is stored and run acts on that reading, so init must come first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import obnoro.groupfor.whatsapp.KetanApplication;
import obnoro.groupfor.whatsapp.NewUserActivity;

/**
 * The home screen's start-up step: a user who has not registered yet (no "age" stored) is sent to
 * registration, and the home screen closes behind it.
 */
public class StartupHelper {

    /**
     * Static and false by default, so a run without an earlier init treats the user as
     * unregistered.
     */
    private static boolean registered;

    public static void init(Activity activity) {
        registered = ((KetanApplication) activity.getApplicationContext()).getPreferences()
                .contains("age");
    }

    public static void run(Activity activity) {
        if (!registered) {
            activity.startActivity(new Intent(activity, NewUserActivity.class));
            activity.finish();
        }
    }
}
