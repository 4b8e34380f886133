/*
 * Base activity for album screens, wrapping toast display and a single LoadingDialog. Only one
 * dialog is held in loadingDialog. Each show method dismisses and drops the previous dialog before
 * creating a new one, and dismissDialog and onDestroy clear the field. ResourceToastCallback turns
 * Resource failures into toasts and ignores the loading, error and completed events.
 */
package com.galmelix.aip.component_album.activity;

import android.content.Context;

import androidx.annotation.StringRes;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.base_ui.activity.BaseActivity;

import unnamed.LoadingDialog;
import unnamed.ObjectUtils;
import unnamed.TipUtils;

/**
 * 相册组件基类activity
 */

public abstract class BaseAlbumActivity extends BaseActivity {
    public LoadingDialog loadingDialog;

    // 获取当前Activity
    public Context getActivityContext() {
        return this;
    }

    public void showToast(CharSequence msg) {
        // Messages that ObjectUtils reports as empty are dropped. showToastRes has no such check.
        if (ObjectUtils.isNotEmpty((Object) msg))
            TipUtils.show(getActivityContext(), msg);
    }

    public void showToastRes(@StringRes int res) {
        TipUtils.show(getActivityContext(), res);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before the field is cleared keeps the dialog window from outliving the
        // destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showCancelableDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The only difference from showDialog is the third argument, true here instead of false.
        loadingDialog = LoadingDialog.create((Context) this, (CharSequence) message, true);
    }

    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create((Context) this, "", true);
    }

    public void dismissDialog() {
        // Dismisses only while the dialog is showing, and swallows any exception from dismiss. The
        // field is cleared in every case.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    public void showDialog(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.create((Context) this, (CharSequence) message, false);
    }

    public boolean isDialogShowing() {
        // Reports false once the activity is finishing, even if the dialog itself still says it is
        // showing.
        return loadingDialog != null && !isFinishing() && loadingDialog.isShowing();
    }

    /**
     * The class is inner, not static, so it can call the enclosing activity's showToast.
     * Subclasses must still supply the remaining callback methods.
     */
    public abstract class ResourceToastCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onLoading() {

        }

        @Override
        public void onFailure(String msg) {
            showToast(msg);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {

        }
    }

}
