package com.galmelix.iot.component.vip.base;

import unnamed.LoadingDialog;

/**
 * Base of the VIP screens: base_ui's BaseActivity (layout, then initView) with no data step and
 * the loading dialog that VipActivity shows while the goods load.
 */
public abstract class BaseActivity extends com.galmelix.base_ui.activity.BaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    public void initData() {
    }

    public void showLoading(String message) {
        hideLoading();
        loadingDialog = LoadingDialog.show(this, message, true);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
