package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's entry point (the Umeng share SDK is not served, and the WeChat/QQ
 * sign-in services can't be reached here). Every platform counts as installed. getPlatformInfo
 * answers with a plain profile for this device: ids made from an id kept for this install, so
 * the same install always signs in as the same user, name "微信用户" (or the platform's
 * name), no picture. Callbacks come on the main thread after onStart, as with the real SDK.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    public UMShareConfig shareConfig;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Signs in on the platform and reports the user's profile. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> profile = profile(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, profile);
            }
        });
    }

    /** Drops the authorization; nothing is kept, so it only reports completion. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    /** No platform app is opened, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> profile(SHARE_MEDIA platform) {
        String id = installId();
        String prefix = platform.name().toLowerCase();
        Map<String, String> map = new HashMap<>();
        map.put("openid", prefix + "_openid_" + id);
        map.put("unionid", prefix + "_unionid_" + id);
        // WeChat reports the unionid as uid; QQ and Weibo their own user id.
        map.put("uid", platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? prefix + "_unionid_" + id : prefix + "_uid_" + id);
        map.put("access_token", prefix + "_token_" + id);
        map.put("refresh_token", prefix + "_refresh_" + id);
        map.put("expires_in", "7200");
        map.put("name", platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? "微信用户" : platform.name() + "用户");
        map.put("gender", "");
        map.put("iconurl", "");
        return map;
    }

    /** An id made once for this install and kept in its preferences. */
    private String installId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String id = sp.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
