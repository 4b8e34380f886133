/*
 * A null position is kept here, whereas the Baidu SDK's MarkerOptions throws
 * IllegalArgumentException for one.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map marker options (not served): point, z-index and icon. */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private int zIndex;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay build() {
        Marker marker = new Marker();
        marker.position = position;
        marker.zIndex = zIndex;
        marker.icon = icon;
        return marker;
    }
}
