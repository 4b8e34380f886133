/*
 * Shows a payment-success screen with its header hidden and closes itself two seconds after the
 * view is set up; start is the entry point and passes no extras.
 */
package com.galmelix.iot.component.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.galmelix.iot.component.vip.base.BaseActivity;

import unnamed.ActivityHelper;

public class VipPaySuccessActivity extends BaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VipPaySuccessActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.component_vip_pay_success;
    }

    @Override
    public void initView() {
        ActivityHelper.init(this);
        ActivityHelper.applyStyle(this);
        TextView textView = new TextView(this);
        Paint paint = textView.getPaint();
        // 设置字体中间横线
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.header).setVisibility(View.GONE);
        // The delay is queued on the success view, so finish runs on the UI thread about 2000 ms
        // after initView.
        findViewById(R.id.success).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
