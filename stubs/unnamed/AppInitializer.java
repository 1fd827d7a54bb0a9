/* Stand-in for an outside SDK's start-up call, whose library the sources don't name: nothing to
   start here. */
package unnamed;

import android.app.Application;

public class AppInitializer {

    public static void init(Application application) {
    }
}
