package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

/**
 * Shares one picture through the share sheet of the third-party component
 * (ThirdComponent/ShareActivity) and reports its result back to the caller of the activity.
 */
public class ShareHelper {

    public static final String TAG = "ShareHelper";

    /**
     * An empty url reports PARAM_ERROR; otherwise the sheet's "success" reports SUCCESS, anything
     * else FAILED (a cancel CANCELED).
     */
    public static void share(final Activity context, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            Logger2.notifyResult(context, ResultCode.PARAM_ERROR, true);
            return;
        }
        IGalleryShareBean bean = new IGalleryShareBean();
        bean.setShareImg(imgUrl);
        bean.setShareUrl(imgUrl);
        BCenter.obtainBuilder("ThirdComponent")
                .setActionName("ShareActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .addParam("IGalleryShareBean", new Gson().toJson(bean))
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        Logger2.log(TAG, "share onError " + s);
                        Logger2.notifyResult(context, ResultCode.FAILED, true);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        Object result = centerResult.getPValue("result");
                        Logger2.notifyResult(context, "success".equals(result) ? ResultCode.SUCCESS
                                : "cancel".equals(result) ? ResultCode.CANCELED : ResultCode.FAILED, true);
                    }
                })
                .build()
                .post();
    }
}
