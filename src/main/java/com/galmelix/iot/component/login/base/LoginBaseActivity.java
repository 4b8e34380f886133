package com.galmelix.iot.component.login.base;

import unnamed.ToastUtil2;

/**
 * Base of the login screens: the loading dialog and toasts of LoginBaseJavaActivity under the
 * names the screens call.
 */
public class LoginBaseActivity extends LoginBaseJavaActivity {

    public void showLoading() {
        showDefaultLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void toast(String text) {
        ToastUtil2.show(text);
    }

    public void showMessage(String text) {
        ToastUtil2.show(text);
    }
}
