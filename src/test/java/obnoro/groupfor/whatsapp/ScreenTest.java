/*
 * Base for the screen tests: each test starts a real activity, runs the main looper and reads
 * views, toasts and dialogs. Background tasks normally run on the thread that starts them;
 * holdTasks queues them instead, so a test can recreate a screen before its load returns and then
 * run the queue.
 */
package obnoro.groupfor.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens under Robolectric, against the stand-in server that the build starts; each
 * background task runs as soon as it is started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void runBackgroundTasksAtOnce() {
        // Runs every AsyncTask's work on the calling thread at execute, before the start call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Queued background work, filled only while holdTasks is in effect.
     */
    private final List<Runnable> heldTasks = new ArrayList<>();

    /** Background tasks started from here on wait for runHeldTasks. */
    void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(heldTasks::add);
    }

    void runHeldTasks() {
        // Size is read on each pass, so a task that a held task starts is queued and also run
        // here.
        for (int i = 0; i < heldTasks.size(); i++) {
            heldTasks.get(i).run();
        }
        // Delivers the results the tasks posted to the main thread.
        idle();
    }

    /** The screen, started and recreated as on rotation while its load waits, then the new one. */
    <T extends Activity> List<T> rotatedWhileLoading(Class<T> screen, Intent intent) {
        holdTasks();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        T old = controller.get();
        // The old instance is returned as it was, so a test can check whether a late result
        // reached it.
        controller.recreate();
        runHeldTasks();
        return List.of(old, controller.get());
    }

    static SharedPreferences prefs() {
        return ((KetanApplication) RuntimeEnvironment.getApplication()).getPreferences();
    }

    static void register(String age, boolean showAdult) {
        // commit writes at once, so the next screen sees these values.
        prefs().edit().putString("age", age).putBoolean("showAdult", showAdult).commit();
    }

    static void noNetwork() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs what the screen posted while starting, so its first load is on screen before the
        // test reads it.
        idle();
        return activity;
    }

    /** Starts the screen that the given one asked for last, as the host would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the screen's last started intent, so the same start cannot be followed twice.
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        // android.R.id.message is the message view of an AlertDialog.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row at position, laid out on a screen tall enough for every row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        // Rows outside the laid-out area have no holder, so the tall layout lets any position be
        // found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
