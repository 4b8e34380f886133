/*
 * Sends collect and cancel-collect requests for selected media through the shared PicHttpEngine,
 * and marks matching local items as collected. Both request methods follow the same steps:
 * validate the input, create a loading dialog, issue one API call, and report outcome codes
 * through Logger2.notifyResult, with toasts on success and on server-side failure. markCollected
 * makes no network call; it only updates in-memory beans in the per-date media lists.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaDateInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CollectionCancelApi;

import java.util.List;

public class CollectionHelper {

    public static final String TAG = "CollectionHelper";

    /**
     * A null or empty selection is rejected with RC_PARAM_ERROR before any dialog or request
     * exists, so nothing needs dismissing on that path. Otherwise the whole list goes into a
     * single CollectionApi request.
     */
    public static void collect2(Activity context, List<MemoryMediaInfoBean> selectedImages) {
        Logger2.log(TAG, String.format("collect(), selectedImages size:%s", selectedImages == null ? "null" : selectedImages.size()));
        if (selectedImages == null || selectedImages.size() == 0) {
            Logger2.notifyResult(context, ResultCode.RC_PARAM_ERROR, true);
            return;
        }

        // 显示加载框
        LoadingDialog loadingDialog = LoadingDialog.create(context, context.getString(R.string.component_bottom_bar_logic_loading), false);

        // 收藏接口请求
        CollectionApi collectionApi = new CollectionApi(selectedImages);
        // The listener captures context and loadingDialog, and the dialog created above is
        // dismissed nowhere but onAfter.
        PicHttpEngine.getInstance().doHttpRequest(collectionApi, new PictureHttpRequestListener<PictureHttpResult>(){
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String originJson) {
                // Success shows a fixed local message; cancelCollect2 shows the server's message
                // instead.
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_SUCCESS, true);
            }

            @Override
            public void onError(Throwable ex) {
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_ERROR, true);
            }

            @Override
            public void onFailed(PictureHttpResult result, String api) {
                // The toast text comes from the result, so the failure result is expected to be
                // non-null here.
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_FAILED, true);
            }

            @Override
            public void onAfter() {
                // Besides clearing the dialog, this reports RC_ON_AFTER, a code separate from the
                // success, error and failure codes sent by the other callbacks.
                loadingDialog.dismiss();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_ON_AFTER, true);
            }
        });
    }

    /**
     * ids is handed unparsed to CollectionCancelApi; TextUtils.isEmpty rejects both null and an
     * empty string with RC_PARAM_ERROR.
     */
    public static void cancelCollect2(Activity context, String ids) {
        Logger2.log(TAG, String.format("cancelCollect(), ids:%s", ids == null ? "null" : ids));
        if (TextUtils.isEmpty(ids)) {
            // 通知结果
            Logger2.notifyResult(context, ResultCode.RC_PARAM_ERROR, true);
            return;
        }

        // 显示加载框
        LoadingDialog loadingDialog = LoadingDialog.create(context, context.getString(R.string.component_bottom_bar_logic_loading), false);

        // 取消收藏接口请求
        CollectionCancelApi collectionApi = new CollectionCancelApi(ids);
        PicHttpEngine.getInstance().doHttpRequest(collectionApi, new PictureHttpRequestListener<PictureHttpResult>(){
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String originJson) {
                Toast.makeText(context, pictureHttpResult.getMsg(), Toast.LENGTH_SHORT).show();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_SUCCESS, true);
            }

            @Override
            public void onError(Throwable ex) {
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_ERROR, true);
            }

            @Override
            public void onFailed(PictureHttpResult result, String api) {
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_FAILED, true);
            }

            @Override
            public void onAfter() {
                loadingDialog.dismiss();
                // 通知结果
                Logger2.notifyResult(context, ResultCode.RC_ON_AFTER, true);
            }
        });
    }

    /**
     * Sets the collected flag to 1, in place, on items in mDateImages that equal a selected item.
     * Matching uses MemoryMediaInfoBean.equals, so it follows that class's definition. Cost is the
     * selected count times the total dated media: 2 selected items across 3 days of 10 media each
     * take up to 60 comparisons.
     */
    public static void markCollected(List<MemoryMediaInfoBean> selectedImages, List<MemoryMediaDateInfoBean> mDateImages) {
        if (selectedImages == null || selectedImages.size() == 0) {
            return;
        }
        int sLength = selectedImages.size();
        for (int s = 0; s < sLength; s++) {
            // 已选的媒体信息
            MemoryMediaInfoBean selectBean = selectedImages.get(s);
            // With no date list nothing can match, so the outer loop ends on its first pass.
            if (mDateImages == null) {
                break;
            }
            // 遍历
            int dLength = mDateImages.size();
            for (int d = 0; d < dLength; d++) {
                // 某日的媒体信息
                List<MemoryMediaInfoBean> memoryMediaInfoBeans = mDateImages.get(d).getMedias();
                int iLength = memoryMediaInfoBeans.size();
                for (int i = 0; i < iLength; i++) {
                    MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(i);
                    // The break leaves only this day's list; later days are still scanned. An
                    // equal item in several days is therefore marked in each day, but only its
                    // first match within a single day.
                    if (memoryMediaInfoBean.equals(selectBean)) {
                        memoryMediaInfoBean.setCollected(1);
                        break;
                    }
                }
            }
        }
    }
}
