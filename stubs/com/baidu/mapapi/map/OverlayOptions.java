package com.baidu.mapapi.map;

/** Stand-in for the Baidu map overlay options (not served): builds the overlay it describes. */
public abstract class OverlayOptions {
    abstract Overlay build();
}
