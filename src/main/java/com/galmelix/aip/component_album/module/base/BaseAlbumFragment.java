/*
 * Base for album fragments that shows toasts and closes the host activity. It also provides
 * ResourceCallback, an inner handler for Resource results that turns load errors into toasts.
 * Subclasses override only the callback methods they need; onLoading and onCompleted do nothing
 * here.
 */
package com.galmelix.aip.component_album.module.base;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.iot.component_album.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import unnamed.LogUtils;
import unnamed.TipUtils;
import unnamed.ValidateUtils;

public abstract class BaseAlbumFragment extends Fragment {
    @Override
    public Context getContext() {
        return getActivity();
    }

    public void showToast(CharSequence msg) {
        // A message that ValidateUtils.isValid rejects produces no toast.
        if (ValidateUtils.isValid((Object) msg)) {
            TipUtils.show(getContext(), msg);
        }
    }

    public void showToastRes(@StringRes int msg) {
        TipUtils.show(getContext(), msg);
    }

    public void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }


    public abstract class ResourceCallback<T> implements Resource.OnHandleCallback<T> {

        @Override
        public void onLoading() {

        }

        @Override
        public void onError(Throwable e) {
            if (!LogUtils.isNetworkAvailable(getContext())) {
                BaseAlbumFragment.this.showToastRes(R.string.component_album_result_network_unavailable_error);
                return;
            }
            if (e instanceof ConnectException) {
                BaseAlbumFragment.this.showToastRes(R.string.component_album_result_connect_failed_error);
            } else if (e instanceof SocketTimeoutException) {
                BaseAlbumFragment.this.showToastRes(R.string.component_album_result_connect_timeout_error);
            } else {
                BaseAlbumFragment.this.showToastRes(R.string.component_album_result_empty_error);
            }
        }

        @Override
        public void onFailure(String msg) {
            BaseAlbumFragment.this.showToast(msg);
        }

        @Override
        public void onCompleted() {

        }
    }
}
