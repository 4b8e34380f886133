package com.galmelix.iot.iapp.tra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.WxPayUtil;

/**
 * WeChat Pay's result screen, which WeChat opens in the app's package after a payment: reads
 * WeChat's answer through the SDK and posts it on the bus as "wxPay" (VipActivity reads it), then
 * closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayUtil.appId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        BRouterMessageBus.get("wxPay").post(resp);
        finish();
    }
}
