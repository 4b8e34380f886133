package com.umeng.socialize;

/**
 * Stand-in for Umeng share's settings (the Umeng share SDK is not served): only the setting the
 * app makes.
 */
public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
