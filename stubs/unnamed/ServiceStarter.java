/* Stand-in for an outside SDK's start-up service, whose library the sources don't name: nothing
   to start here. */
package unnamed;

import android.content.Context;

public class ServiceStarter {

    public static ServiceStarter get(Context context) {
        return new ServiceStarter();
    }

    public void start() {
    }
}
