/*
 * Sends one request that removes the given photo ids from a face and reports the outcome as a
 * ResultCode. A loading dialog is made before the request and dismissed in onAfter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.DeleteFacePhotoApi;

import java.util.List;

/**
 * "Not this person" from a person's album: the chosen pictures are taken out of that person, and
 * the caller is told the outcome as a ResultCode.
 */
public class FaceHelper {

    public static void removeFromFace(Activity context, int faceId, List<Integer> photoIds, ActionResultCallback callback) {
        // A null activity or an empty or null id list is answered with RC_PARAM_ERROR and no
        // request is sent. The callback must not be null, since even this path calls it.
        if (context == null || photoIds == null || photoIds.isEmpty()) {
            callback.onResult(ResultCode.RC_PARAM_ERROR);
            return;
        }
        LoadingDialog loadingDialog = LoadingDialog.create(context, context.getString(R.string.component_bottom_bar_logic_loading), false);
        // The ids go to the server as one comma-joined string, e.g. [3, 7, 12] becomes "3,7,12".
        DeleteFacePhotoApi api = new DeleteFacePhotoApi(faceId, TextUtils.join(",", photoIds));
        PicHttpEngine.getInstance().doHttpRequest(api, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult result, String originJson) {
                callback.onResult(ResultCode.RC_SUCCESS);
            }

            @Override
            public void onError(Throwable ex) {
                // A thrown error, such as a network failure, gives RC_ERROR. This differs from
                // RC_FAILED, which is used when the server answers with a failure.
                callback.onResult(ResultCode.RC_ERROR);
            }

            @Override
            public void onFailed(PictureHttpResult result, String api) {
                // The server's own message is shown before RC_FAILED is passed on.
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                callback.onResult(ResultCode.RC_FAILED);
            }

            @Override
            public void onAfter() {
                // The dismissal sits here, so none of the result branches has to close the dialog
                // itself.
                loadingDialog.dismiss();
            }
        });
    }
}
