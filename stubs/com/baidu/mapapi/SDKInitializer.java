package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK entry point: the map SDK is not served, so initialise only keeps
 * the application context and the coordinate type.
 */
public class SDKInitializer {
    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
