/*
 * Receives the reply to a BCenter request. When tag is empty, it starts a space-checked push
 * upload of paths to path, chaining into PushResultCallback, which reads this object's fragment,
 * path and upload map. Errors are only logged.
 */
package com.galmelix.iot.component_picture.fragment;

import android.text.TextUtils;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.CenterResult;

import java.util.ArrayList;
import java.util.Map;

import unnamed.LoadingDialog;
import unnamed.LogManager;
import unnamed.PushUploadManager;
import unnamed.ToastUtil2;

public class UploadCallback implements Callback {
    public final PictureListFragment fragment;
    public final String tag;
    public final ArrayList paths;
    public final String path;
    public final Map uploadMap;

    public UploadCallback(PictureListFragment fragment, String tag, ArrayList paths, String path, Map uploadMap) {
        this.fragment = fragment;
        this.tag = tag;
        this.paths = paths;
        this.path = path;
        this.uploadMap = uploadMap;
    }

    @Override
    public void onError(String msg) {
        LogManager.getDefault().error("PictureListFragment", "onError " + msg);
    }

    @Override
    public void onResult(CenterResult result) {
        LogManager.getDefault().info("PictureListFragment", "onResult " + result.getPValue("result"));
        // A non-empty tag skips everything after the log line: no toast and no upload.
        if (TextUtils.isEmpty(tag)) {
            // The send toast appears for any result once tag is empty, even if no upload starts
            // below.
            ToastUtil2.show(fragment.getString(R.string.component_picture_push_send_tips));
            String resultCode = (String) result.getPValue("result");
            // Only the exact result selectedSuccess opens the loading dialog and starts the
            // upload. An empty or other result stops after the toast.
            if (!TextUtils.isEmpty(resultCode) &&
                    resultCode.equals("selectedSuccess")) {
                LoadingDialog loadingPush = LoadingDialog.show(fragment.getActivity(),
                        fragment.getString(R.string.component_picture_loading), false);
                // This callback is passed in, so the push outcome can reach the same fragment,
                // path and upload map.
                PushUploadManager.getInstance().uploadWithSpaceCheck(paths, path, new PushResultCallback(this, loadingPush));
            }
        }
    }
}
