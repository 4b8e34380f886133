/*
 * Activity base class that sets up the status bar on creation and manages one loading dialog at a
 * time. Every show method first dismisses and drops any dialog held in progressDialog before
 * showing a new one. onDestroy dismisses whatever dialog is left.
 */
package com.galmelix.iot.component.login.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import unnamed.LoadingDialog;
import unnamed.LoginStatusBarUtil;
import unnamed.ToastUtil2;

public class LoginBaseJavaActivity extends FragmentActivity {


    /**
     * The only dialog this activity tracks. Each show method replaces it, and dismissLoadingDialog
     * and onDestroy set it to null.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginStatusBarUtil.setupStatusBar(LoginBaseJavaActivity.this);
        LoginStatusBarUtil.setupStatusBarText(LoginBaseJavaActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showLoadingDialog(String text) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = LoadingDialog.show(this, text, true);
    }

    public void showDefaultLoadingDialog(){
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Behaves the same as showLoadingDialog called with an empty text.
        progressDialog = LoadingDialog.show(this, "", true);
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // Exceptions from dismiss are caught and printed. The field is cleared even when
                // the dialog was not showing.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    public void showBlockingDialog(String text) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Differs from showLoadingDialog only in passing false as the third argument to
        // LoadingDialog.show.
        progressDialog = LoadingDialog.show(this, text, false);
    }

    public boolean isDialogShowing() {
        // A finishing activity always reports false, whatever the dialog's own state.
        if (progressDialog != null && !isFinishing()) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

    public void showToast(String string) {
        ToastUtil2.show(string);
    }

    public void showToastResId(int resId) {
        showToast(getString(resId));
    }
}
