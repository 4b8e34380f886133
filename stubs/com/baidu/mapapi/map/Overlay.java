package com.baidu.mapapi.map;

/** Stand-in for a Baidu map overlay (not served): one item the map keeps, with its z-index. */
public class Overlay {
    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.removeOverLays(java.util.Collections.singletonList(this));
        }
    }
}
