/*
 * Pushes selected media to a device by opening a page in DevicesComponent through BCenter.
 * pushImages gates the push: an empty list or a missing token reports CANCELED, while 20 or more
 * items or any item over 100 KB shows a toast and stops. pushToDevice then joins the ids, flags
 * any video, posts the request and reports progress through Logger2.notifyResult: STARTED at once,
 * and FAILED or SUCCEEDED from the callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.Common;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import java.util.Iterator;
import java.util.List;

public class MediaPushHelper {
    public static final String TAG = "PushHelper";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_CLOUD = "cloud";

    public static void pushImages(Activity context, List<MemoryMediaInfoBean> selectedImages) {
        if (selectedImages == null || selectedImages.size() == 0) {
            Logger2.notifyResult(context, ResultCode.CANCELED, true);
            return;
        }

        // isLoggedIn also opens the login flow when the token is empty, so this branch both
        // cancels and redirects.
        if (!isLoggedIn()) {
            Logger2.notifyResult(context, ResultCode.CANCELED, true);
            Toast.makeText(context, "登录已失效，请重新登陆", Toast.LENGTH_SHORT).show();
            return;
        }

        // 20 or more items are refused, so 19 passes and 20 is blocked; this check and the size
        // check below return after the toast without calling notifyResult.
        if (selectedImages.size() >= 20) {
            Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_push_out_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        if (containsLargeImage(selectedImages)) {
            Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_push_out_size), Toast.LENGTH_SHORT).show();
            return;
        }

        pushToDevice(context, selectedImages);
    }

    /**
     * 推送至盒子
     */
    public static void pushToDevice(Activity context, List<MemoryMediaInfoBean> selectedImages) {
        String contain_video = "0";
        StringBuilder sbImageIds = new StringBuilder();

        for (Iterator<MemoryMediaInfoBean> iterator = selectedImages.iterator(); iterator.hasNext(); ) {
            MemoryMediaInfoBean memoryMediaInfoBean = iterator.next();
            // Any item of type 2 sets the flag to "1", and later items never reset it.
            if (memoryMediaInfoBean.getType() == 2) {
                contain_video = "1";
            }
            sbImageIds.append(memoryMediaInfoBean.getId());
            // A comma goes only between ids, so ids 5, 7 and 9 give "5,7,9".
            if (iterator.hasNext()) {
                sbImageIds.append(",");
            }
        }
        // The request targets the PicPushActivity page action and carries the ids, newPush fixed
        // at "1", and containVideo.
        BCenter.obtainBuilder("DevicesComponent")
                .setActionName("PicPushActivity")
                .setActionType(ActionType.PAGE)
                .addParam("ids", sbImageIds.toString())
                .addParam("newPush", "1")
                .addParam("containVideo", contain_video)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        Logger2.log(TAG, "pushFromCloud() onError: " + s);
                        Logger2.notifyResult(context, ResultCode.FAILED, true);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        Logger2.log(TAG, "onResult " + centerResult.getPValue("result"));
                        Logger2.notifyResult(context, ResultCode.SUCCEEDED, true);
                    }
                })
                .build().post();

        // STARTED is reported right after post() returns, separately from whenever the callback
        // fires.
        Logger2.notifyResult(context, ResultCode.STARTED, true);
    }

    public static boolean isLoggedIn() {
        // Calling this is not a pure check, since an empty token also triggers Common.goLogin().
        if (TextUtils.isEmpty(Common.U_TOKEN)) {
            Common.goLogin();
            return false;
        }
        return true;
    }

    /**
     * 检查是否有图片尺寸大于 100KB
     *
     * @return 存在大图返回true，否则false
     */
    public static boolean containsLargeImage(List<MemoryMediaInfoBean> selectedImages) {
        // A null list has no items, so it counts as having no large image.
        if (selectedImages == null) {
            return false;
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectedImages.get(i);
            // A volume of 204800 gives 200, which is over the 100 limit, so a single such item
            // makes the whole list count as large.
            if ((memoryMediaInfoBean.getVolume() / 1024) > 100) {
                return true;
            }
        }
        return false;
    }

    public static void release() {
    }

}
