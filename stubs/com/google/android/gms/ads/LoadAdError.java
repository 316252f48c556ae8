// Stand-in for AdMob (Google Mobile Ads SDK), which is not available here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
