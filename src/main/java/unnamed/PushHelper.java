/*
 * Sends selected media items to a device page through the BCenter action router and reports the
 * outcome to an ActionResultCallback. String input is first parsed into a list. push then checks
 * the item count and each item's size, showing a toast and stopping when a limit is hit.
 * pushFromCloud2 packs the ids and a video flag into action parameters and posts the request, and
 * the router's error or result is mapped to FAILED or SUCCESS.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import java.util.Iterator;
import java.util.List;

public class PushHelper {
    public static final String TAG = "SdkPushHelper";
    public static final String SOURCE_LOCAL = "local";
    public static final String SOURCE_CLOUD = "cloud";

    /**
     * Parses the string with Logger2.toMediaList and passes the list to push, so every check in
     * push applies.
     */
    public static void pushFromString(Activity activity, String selectedImages, ActionResultCallback callback) {
        List<MemoryMediaInfoBean> memoryMediaInfoBeans = Logger2.toMediaList(selectedImages);
        push(activity, memoryMediaInfoBeans, callback);
    }

    public static void push(Activity activity, List<MemoryMediaInfoBean> selectedImages, ActionResultCallback callback) {

        // A null or empty selection fails at once through the callback.
        if (selectedImages == null || selectedImages.size() == 0) {
            callback.onResult(ResultCode.FAILED);
        } else {
            // 增加了20张图片的限制
            if (selectedImages.size() >= 20) {
                // Twenty or more items are refused: a toast is shown and the method returns
                // without calling the callback, so the caller gets no result.
                Toast.makeText(activity, activity.getString(R.string.component_bottom_bar_logic_push_out_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            // An oversized item is refused the same way, with a toast and no callback.
            if (exceedsSizeLimit(selectedImages)) {
                Toast.makeText(activity, activity.getString(R.string.component_bottom_bar_logic_push_out_size), Toast.LENGTH_SHORT).show();
                return;
            }
            pushFromCloud2(activity, selectedImages, callback);
        }
    }

    public static void pushFromCloud2(Activity activity, List<MemoryMediaInfoBean> selectedImages, ActionResultCallback callback) {
        // This stays "0" unless at least one item has type 2.
        String containVideo = "0";

        StringBuilder sb = new StringBuilder();
        Iterator<MemoryMediaInfoBean> iterator = selectedImages.iterator();
        while (iterator.hasNext()) {
            MemoryMediaInfoBean selectMediaBean = iterator.next();
            if (selectMediaBean.getType() == 2) {
                containVideo = "1";
            }
            sb.append(selectMediaBean.getId());
            // The comma goes only between ids, so ids 5 and 7 give "5,7" with no trailing comma.
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }

        // Targets the PicPushActivity page action of DevicesComponent; post sends the request
        // built from these params.
        BCenter.obtainBuilder("DevicesComponent").
                setActionName("PicPushActivity").
                setActionType(ActionType.PAGE).
                addParam("ids", sb.toString()).
                addParam("newPush", "1").//新云推送
                addParam("containVideo", containVideo).//是否包含视频
                setContext(activity).//传递context
                setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        Logger2.log(TAG, "pushFromCloud() onError: " + s);
                        // A router error is reported as FAILED.
                        callback.onResult(ResultCode.FAILED);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        // The result value is only logged; any reply that reaches here counts as
                        // SUCCESS.
                        String result = (String) centerResult.getPValue("result");
                        Logger2.log(TAG, "onResult " + result);
                        callback.onResult(ResultCode.SUCCESS);
                    }
                })//执行回调
                .build().post();//最后一个调用，执行操作
    }

    /**
     * 检查是否有单张图片超过了大小限制
     */
    public static boolean exceedsSizeLimit(List<MemoryMediaInfoBean> selectedImages) {
        // A null list counts as within limits.
        if (selectedImages == null) {
            return false;
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectedImages.get(i);
            long volume = memoryMediaInfoBean.getVolume();
            // Integer division: a volume of 103424 gives 101, which is over 100, while 103423
            // gives 100 and passes.
            long size = volume / 1024;
            if (size > 100) {
                // Stops at the first item over the limit.
                return true;
            }
        }
        return false;
    }
}
