package com.galmelix.iot.component.community.base;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LoadingDialog;
import unnamed.ToastUtil2;

/**
 * Base of the community screens: one loading dialog at a time and toasts.
 */
public class CommunityBaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog must not outlive the activity's window.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Replaces any dialog already shown.
     */
    public void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.show(this, "", true);
    }

    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    public void showToast(String message) {
        ToastUtil2.show(message);
    }
}
