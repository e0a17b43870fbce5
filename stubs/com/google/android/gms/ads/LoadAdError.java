// Stand-in for AdMob (not served on Maven Central): an ad load error (never given, loads always succeed).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
