package com.umeng.socialize;

/**
 * Stand-in for Umeng share's platform keys (the Umeng share SDK is not served): it keeps the
 * keys the app sets; no platform is reached with them.
 */
public class PlatformConfig {
    public static String weixinId;
    public static String weixinSecret;
    public static String qqZoneId;
    public static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
