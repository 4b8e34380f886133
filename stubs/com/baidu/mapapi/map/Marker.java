package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for a Baidu map marker (not served): its point and icon. */
public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;

    public LatLng getPosition() {
        return position;
    }
}
