package com.baidu.mapapi.map;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map controller (the map SDK is not served): keeps the overlays added to
 * it, the zoom limits and the camera, and hands touches and marker taps to the listeners.
 */
public class BaiduMap {
    /** Touch listener on the map. */
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /** Marker tap listener; true when consumed. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);
    private float maxZoom = 21f;
    private float minZoom = 3f;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void removeOverLays(List<Overlay> list) {
        overlays.removeAll(list);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the camera at once; the duration is not animated. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        status = new MapStatus(update.target, Math.max(minZoom, Math.min(maxZoom, update.zoom)));
    }

    /** The overlays now on the map. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Hands a tap on the marker to the marker listener, as a tap on the map would. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Hands a touch to the touch listener, as a finger on the map would. */
    public void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void clear() {
        overlays.clear();
    }
}
