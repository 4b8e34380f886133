package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (the Umeng share SDK is not served): only the
 * platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
