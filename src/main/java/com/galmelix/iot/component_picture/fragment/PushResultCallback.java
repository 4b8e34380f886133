/*
 * Handles the outcome of a push upload started by UploadCallback. It dismisses the loading dialog,
 * then rolls back the push state on failure, or records the upload and leaves choice mode on
 * success. It reaches the PictureListFragment held by the UploadCallback through static accessors.
 */
package com.galmelix.iot.component_picture.fragment;

import android.app.Dialog;

import com.galmelix.iot.component_picture.R;

import java.util.Map;

import unnamed.AccountManager;
import unnamed.LoadingDialog;
import unnamed.LogManager;
import unnamed.PictureResultCallback;
import unnamed.ToastUtil2;

public class PushResultCallback implements PictureResultCallback {
    public final UploadCallback uploadCallback;
    public final LoadingDialog loadingDialog;

    public PushResultCallback(UploadCallback uploadCallback, LoadingDialog loadingPush) {
        this.uploadCallback = uploadCallback;
        this.loadingDialog = loadingPush;
    }

    @Override
    public void onResult(boolean result) {
        LogManager.getDefault().info("PictureListFragment", "onResult: " + result);
        // The dialog can be null, so it is checked before dismiss.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // On failure, the path leaves pushingKeys, pushState becomes "0", upload mode is set to 1,
        // and the upload path is cleared.
        if (!result) {
            ToastUtil2.show(uploadCallback.fragment.getString(R.string.component_picture_push_fail));
            AccountManager.pushingKeys.remove(uploadCallback.path);
            AccountManager.pushState = "0";
            PictureListFragment.setUploadMode(uploadCallback.fragment, 1);
            PictureListFragment.setUploadPath(uploadCallback.fragment, null);
        } else {
            // On success, the path is mapped to the upload map in the collect map, and the
            // selection is cleared before choice mode ends.
            Map map = PictureListFragment.getCollectMap(uploadCallback.fragment);
            map.put(uploadCallback.path, uploadCallback.uploadMap);
            PictureListFragment.getSelectedMap(uploadCallback.fragment).clear();
            PictureListFragment.exitChoiceModeOf(uploadCallback.fragment);
        }
    }
}
