/*
 * Adds media to the user's collection, or removes it, through HTTP requests on PicHttpEngine, with
 * a loading dialog on screen while each request runs. collectByIds parses a string into a media
 * list and hands it to collect3, which sends a CollectionApi. cancelCollect3 sends a
 * CollectionCancelApi built from an id string. Both wrap the request in a listener that turns each
 * engine outcome into a ResultCode for the optional callback, and both show a toast on success or
 * on server failure.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionCancelApi;

import java.util.List;

/**
 * 收藏帮助类
 */
public class CollectionHelper2 {

    public static final String TAG = "CollectionHelper";

    /**
     * 将字符串转换为媒体列表后收藏
     */
    public static void collectByIds(Activity context, String selectedImages, ActionResultCallback callback) {
        // Whatever Logger2.parseMediaList returns, including null or an empty list, goes through
        // collect3's empty check. A string that yields no items therefore ends in PARAM_EMPTY and
        // sends no request.
        collect3(context, Logger2.parseMediaList(selectedImages), callback);
    }

    /**
     * 收藏多个图片
     *
     * @param context 上下文
     * @param selectedImages 选中的图片
     * @param callback 回调
     */
    public static void collect3(Activity context, List<MemoryMediaInfoBean> selectedImages, ActionResultCallback callback) {
        Logger2.log(TAG, String.format("collect(), selectedImages size:%s", selectedImages == null ? "null" : selectedImages.size()));
        // Null or empty input returns before any dialog or request exists, and the callback, if
        // given, receives only PARAM_EMPTY.
        if (selectedImages == null || selectedImages.size() == 0) {
            if (callback != null) {
                callback.onResult(ResultCode.PARAM_EMPTY);
            }
            return;
        }
        // The dialog is shown before the request is sent and is closed only in onAfter, so it
        // stays up until the engine calls onAfter.
        final LoadingDialog loading = LoadingDialog.show(context,
                context.getString(R.string.component_bottom_bar_logic_loading), false);
        CollectionApi collectionApi = new CollectionApi(selectedImages);
        PicHttpEngine.getInstance().doHttpRequest(collectionApi, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String msg) {
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onResult(ResultCode.SUCCESS);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onResult(ResultCode.ERROR);
                }
            }

            @Override
            public void onFailed(PictureHttpResult pictureHttpResult, String errorMsg) {
                // On a server-side failure the toast shows the message carried in the result
                // object, not the errorMsg argument.
                Toast.makeText(context, pictureHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onResult(ResultCode.FAILED);
                }
            }

            @Override
            public void onAfter() {
                // These checks skip dismissal when the dialog is missing or already closed.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // COMPLETE comes from onAfter in addition to SUCCESS, ERROR or FAILED from the
                // outcome methods, so a callback can see two codes for one request.
                if (callback != null) {
                    callback.onResult(ResultCode.COMPLETE);
                }
            }
        });
    }


    /**
     * 取消收藏
     *
     * @param context 上下文
     * @param ids 需要取消收藏的媒体信息id
     * @param callback 回调
     */
    public static void cancelCollect3(Activity context, String ids, ActionResultCallback callback) {
        Logger2.log(TAG, String.format("cancelCollect(), ids:%s", ids == null ? "null" : ids));
        // Unlike collect3, empty ids go to Logger2.notifyResult and the callback is never called
        // on this path.
        if (TextUtils.isEmpty(ids)) {
            Logger2.notifyResult(context, ResultCode.PARAM_EMPTY, true);
            return;
        }
        // This dialog has the same lifecycle as in collect3: it is shown here and dismissed in
        // onAfter.
        final LoadingDialog loading = LoadingDialog.show(context, context.getString(R.string.component_bottom_bar_logic_loading), false);
        CollectionCancelApi collectionCancelApi = new CollectionCancelApi(ids);
        PicHttpEngine.getInstance().doHttpRequest(collectionCancelApi, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String msg) {
                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onResult(ResultCode.SUCCESS);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onResult(ResultCode.ERROR);
                }
            }

            @Override
            public void onFailed(PictureHttpResult pictureHttpResult, String errorMsg) {
                // As in collect3, the toast text comes from the result object's message.
                Toast.makeText(context, pictureHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onResult(ResultCode.FAILED);
                }
            }

            @Override
            public void onAfter() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (callback != null) {
                    callback.onResult(ResultCode.COMPLETE);
                }
            }
        });
    }
}
