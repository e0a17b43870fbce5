// Stand-in for AdMob (not served on Maven Central): the media of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
