// Stand-in for the Google Maps SDK (play-services-maps), which is excluded from the build.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMapClickListener onMapClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = apply(update);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    /**
     * Jumps with no animation, unlike the SDK, which moves the camera over time before going idle.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Builds the region from the view size around the target, with no tilt or bearing, which the
     * SDK would account for.
     */
    public Projection getProjection() {
        double scale = worldSize(cameraPosition.zoom);
        double x = x(cameraPosition.target.longitude);
        double y = y(cameraPosition.target.latitude);
        double halfWidth = width() / 2.0 / scale;
        double halfHeight = height() / 2.0 / scale;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(y + halfHeight), longitude(x - halfWidth)),
                new LatLng(latitude(y - halfHeight), longitude(x + halfWidth)))));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Stored only; no traffic layer is drawn, unlike the SDK.
        trafficEnabled = enabled;
    }

    /**
     * These listeners and the adapter are stored but never called here, unlike the SDK, which
     * calls them on taps and drags.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private CameraPosition apply(CameraUpdate update) {
        if (update.position != null) {
            return update.position;
        }
        if (update.target != null) {
            return new CameraPosition(update.target, cameraPosition.zoom);
        }
        // fit the bounds into the view less the padding
        LatLngBounds bounds = update.bounds;
        // Fits even before layout by using the screen size, unlike the SDK, which throws for a map
        // that has no size yet.
        double west = x(bounds.southwest.longitude);
        double east = x(bounds.northeast.longitude);
        double south = y(bounds.southwest.latitude);
        double north = y(bounds.northeast.latitude);
        double zoomX = log2(Math.max(1, width() - 2 * update.padding) / worldSize(0) / (east - west));
        double zoomY = log2(Math.max(1, height() - 2 * update.padding) / worldSize(0) / (south - north));
        float zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        return new CameraPosition(new LatLng(latitude((south + north) / 2), longitude((west + east) / 2)), zoom);
    }

    // Web Mercator: x, y in 0..1 over the world, the world 256 dp wide at zoom 0
    private double worldSize(float zoom) {
        return 256 * metrics().density * Math.pow(2, zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    // the view's size, or the screen's while the view is not laid out
    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
