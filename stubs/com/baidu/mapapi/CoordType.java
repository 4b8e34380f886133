package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map coordinate types: the map SDK is not served.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
