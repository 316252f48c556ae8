// Stand-in for AdMob (Google Mobile Ads SDK), which is not available here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
