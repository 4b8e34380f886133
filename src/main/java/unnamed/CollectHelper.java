/*
 * Sends album pictures to the favourites or takes them out, and reports the outcome to the caller
 * as a ResultCode. collect and uncollect check their input and, if it is usable, hand a request to
 * send. send shows a loading dialog, runs the request through PicHttpEngine, toasts the result on
 * success or failure, and closes the dialog in onAfter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionCancelApi;
import com.galmelix.iot.hrc.library.base.BaseApi;

import java.util.List;

/**
 * Collects pictures into the favourites or takes them out, for the album screens, and tells the
 * caller the outcome as a ResultCode.
 */
public class CollectHelper {

    public static void collect(Activity context, List<MemoryMediaInfoBean> selectedImages, ActionResultCallback callback) {
        // A null or empty selection reports RC_PARAM_ERROR at once, with no request and no loading
        // dialog.
        if (selectedImages == null || selectedImages.isEmpty()) {
            callback.onResult(ResultCode.RC_PARAM_ERROR);
            return;
        }
        // A fixed success text is used here, so the server's message is not shown after
        // collecting.
        send(context, new CollectionApi(selectedImages), "收藏成功", callback);
    }

    public static void uncollect(Activity context, String ids, ActionResultCallback callback) {
        if (TextUtils.isEmpty(ids)) {
            callback.onResult(ResultCode.RC_PARAM_ERROR);
            return;
        }
        // A null okText makes the success toast show the server's message instead.
        send(context, new CollectionCancelApi(ids), null, callback);
    }

    private static void send(Activity context, BaseApi api, String okText, ActionResultCallback callback) {
        // Created before the request starts; the only place it is dismissed is onAfter below.
        LoadingDialog loadingDialog = LoadingDialog.create(context, context.getString(R.string.component_bottom_bar_logic_loading), false);
        PicHttpEngine.getInstance().doHttpRequest(api, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult result, String originJson) {
                Toast.makeText(context, okText != null ? okText : result.getMsg(), Toast.LENGTH_SHORT).show();
                callback.onResult(ResultCode.RC_SUCCESS);
            }

            @Override
            public void onError(Throwable ex) {
                // An error gives no toast; the caller gets only RC_ERROR.
                callback.onResult(ResultCode.RC_ERROR);
            }

            @Override
            public void onFailed(PictureHttpResult result, String api) {
                // A failure reply shows the server's message and reports RC_FAILED rather than
                // RC_ERROR.
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                callback.onResult(ResultCode.RC_FAILED);
            }

            @Override
            public void onAfter() {
                loadingDialog.dismiss();
            }
        });
    }
}
