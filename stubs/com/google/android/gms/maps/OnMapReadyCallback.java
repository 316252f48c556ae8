// Stand-in for the Google Maps SDK (play-services-maps), which is excluded from the build.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
