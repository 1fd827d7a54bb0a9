/*
 * An activity with no layout that ends as soon as it is created.
 */
package obnoro.groupfor.whatsapp.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ends the app: started from the home screen's back in a new, cleared task, it finishes and
 * removes that task.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the whole task, not just this activity.
        finishAndRemoveTask();
    }
}
