package com.galmelix.iot.iapp.tra.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Receives WeChat callbacks through the Umeng social SDK.
 */

public class WXEntryActivity extends WXCallbackActivity {

}
