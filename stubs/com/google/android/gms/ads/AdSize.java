/* Stand-in for the ads SDK, which is not served here: no ad server is reachable, so no ad loads. */
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
