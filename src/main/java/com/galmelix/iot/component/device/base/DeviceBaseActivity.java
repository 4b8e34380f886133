/*
 * Base activity that owns at most one loading dialog at a time, plus toast helpers. Each show
 * method dismisses and drops the current dialog before creating a new one. onDestroy and
 * dismissLoading always null the field, so a stale dialog is never kept. The last argument to
 * LoadingDialog.create is true for showLoading and showDefaultLoading, and false for
 * showUncancelableLoading.
 */
package com.galmelix.iot.component.device.base;

import androidx.fragment.app.FragmentActivity;

import unnamed.LoadingDialog;
import unnamed.ToastUtil2;

public class DeviceBaseActivity extends FragmentActivity {

    public LoadingDialog loadingDialog;


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showLoading(String content) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create(this, content, true);
    }

    public void showDefaultLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create(this, "", true);

    }


    public void dismissLoading() {
        // Only a dialog that is still showing is dismissed, and any exception from dismiss is
        // caught. The reference is cleared in every case.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    public void showUncancelableLoading(String content) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create(this, content, false);
    }

    public boolean isLoadingShowing() {
        // A finishing activity reports no dialog, even if one is still attached.
        if (null == loadingDialog || this.isFinishing()) {
            return false;
        }
        return loadingDialog.isShowing();
    }

    public void showToast(String message) {
        ToastUtil2.show(message);
    }

    public void showToastRes(int res) {
        showToast(getString(res));
    }


}
