package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng share's WeChat callback activity (the Umeng share SDK is not served): the
 * plain Activity that the app's wxapi.WXEntryActivity extends. The WeChat app that would call it
 * back is not present here, so it adds nothing to Activity.
 */
public class WXCallbackActivity extends Activity {
}
