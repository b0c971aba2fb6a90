// Stand-in for Google Play services (which needs Google's app on a device), written for this project.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, polylines and the camera; draws nothing but the info window's view. A tap on a
 * marker's icon clicks it.
 */
public class GoogleMap {
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private Marker windowMarker;
    private View window;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && markerClickListener != null) {
                Marker hit = markerAt(event.getX(), event.getY());
                // The listener's return value is ignored: returning false neither centres the
                // camera nor opens the info window, which Google Maps does by default.
                if (hit != null) markerClickListener.onMarkerClick(hit);
            }
            // Every touch is consumed and only ACTION_UP is read, so drags and pinches never pan
            // or zoom the map, unlike Google Maps.
            return true;
        });
    }

    /** The topmost marker whose icon (anchored at its bottom centre) covers the point. */
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if (marker.getIcon() == null) continue;
            Drawable icon = view.getContext().getDrawable(marker.getIcon().resourceId);
            Point p = projection.toScreenLocation(marker.getPosition());
            int halfWidth = icon.getIntrinsicWidth() / 2;
            if (x >= p.x - halfWidth && x <= p.x + halfWidth && y >= p.y - icon.getIntrinsicHeight() && y <= p.y
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) hit = marker;
        }
        return hit;
    }

    /** Applies the update at once and reports started, move and idle. */
    public void moveCamera(CameraUpdate update) {
        if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        camera = update.target != null ? new CameraPosition(update.target, update.zoom)
                : new CameraPosition(getProjection().fromScreen(view.getWidth() / 2.0 + update.xPixel,
                        view.getHeight() / 2.0 + update.yPixel), camera.zoom);
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /** Without frames to animate, this moves the camera as {@link #moveCamera} does. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is stored: no location dot is drawn and no permission is checked, whereas
        // Google Maps throws SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options, this::infoWindow);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Shows the adapter's view for a marker's info window in the map's view; one window at a time. */
    private void infoWindow(Marker marker, boolean shown) {
        if (marker != windowMarker) {
            if (!shown) return;
            if (windowMarker != null) windowMarker.hideInfoWindow();
        }
        if (window != null) ((ViewGroup) view).removeView(window);
        windowMarker = shown ? marker : null;
        // Only getInfoWindow is asked; on null, or with no adapter, nothing shows, whereas Google
        // Maps falls back to getInfoContents in a default frame.
        window = shown && infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window != null) ((ViewGroup) view).addView(window);
    }

    public void clear() {
        if (windowMarker != null) windowMarker.hideInfoWindow();
        markers.clear();
        polylines.clear();
    }
}
