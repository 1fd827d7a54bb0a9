/* Stand-in for the ads SDK, which is not served here: no ad server is reachable, so no ad loads. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
