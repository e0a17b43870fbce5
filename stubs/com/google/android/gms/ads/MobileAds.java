// Stand-in for AdMob (not served on Maven Central): SDK start-up, nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
