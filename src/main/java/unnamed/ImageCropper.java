/*
 * Runs two chained BCenter service calls: cropImage asks for a token, and once a JSON token
 * arrives, upload sends the file path, user id and that token. Both requests use keepAlive and may
 * answer more than once. step turns each answer into the next stage and each error into a failure
 * on the CropCallback, while intermediate answers are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.galmelix.iot.component.mine.upload.bean.UploadResultBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.function.Consumer;

/**
 * Puts a cropped avatar into the cloud: asks the login component for the OSS token, has the
 * cloud-file component upload the file as an avatar, and tells the callback the picture's cloud
 * address (or a failure).
 */
public class ImageCropper {
    /**
     * Double-checked singleton; volatile makes sure a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static volatile ImageCropper instance;

    public static ImageCropper getInstance() {
        // The first check without the lock keeps later calls lock-free, and the second check
        // inside the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ImageCropper.class) {
                if (instance == null) {
                    instance = new ImageCropper();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the same arguments straight on to cropImage.
     */
    public void crop(String path, CropCallback callback, Context context) {
        cropImage(path, callback, context);
    }

    public void cropImage(String path, CropCallback callback, Context context) {
        // keepAlive keeps the callback registered for later replies, and the empty-first-reply
        // case below depends on that.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setServiceApi("getAliToken")
                .setContext(context)
                .keepAlive()
                .setCallback(step(callback, token -> {
                    if (TextUtils.isEmpty(token)) {
                        return; // the login service's first reply is empty, the token follows
                    } else if (!token.startsWith("{")) {
                        // A non-empty token that does not start with a brace is treated as a
                        // failure, and upload is never called.
                        callback.onCropFinished(false, null);
                    } else {
                        // The token JSON string is passed on unparsed as the upload's key
                        // parameter.
                        upload(path, token, callback, context);
                    }
                })).build().post();
    }

    private void upload(String path, String token, CropCallback callback, Context context) {
        // The file goes as a one-element list, and the user id is read from AgreementUrls.userId
        // at the moment of the call.
        BCenter.obtainBuilder("CloudFileComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UploadFileService")
                .setServiceApi("normalUploadFile")
                .addParam("file", Collections.singletonList(path))
                .addParam("user", AgreementUrls.userId)
                .addParam("key", token)
                .addParam("uploadType", "avatar")
                .setContext(context)
                .keepAlive()
                .setCallback(step(callback, json -> {
                    UploadResultBean bean = TextUtils.isEmpty(json) ? null
                            : new Gson().fromJson(json, UploadResultBean.class);
                    // Progress and start replies are skipped, so the callback fires only on a
                    // completion reply or an error.
                    if (bean == null || bean.progress != null || bean.start != null) {
                        return;
                    }
                    // Success needs completion flagged true and at least one URL; a complete reply
                    // with an empty URL list counts as a failure.
                    if (bean.complete != null && Boolean.TRUE.equals(bean.complete.isCompleted)
                            && bean.complete.successfulUrls != null && !bean.complete.successfulUrls.isEmpty()) {
                        // Only the first URL is reported, since a single path was uploaded.
                        callback.onCropFinished(true, bean.complete.successfulUrls.get(0));
                    } else {
                        callback.onCropFinished(false, null);
                    }
                })).build().post();
    }

    /**
     * The answer of one step: its service data goes on to the next, an error is a failure.
     */
    private Callback step(CropCallback callback, Consumer<String> next) {
        return new Callback() {
            @Override
            public void onError(String message) {
                // An error at either stage ends the flow as a failure with no URL.
                callback.onCropFinished(false, null);
            }

            @Override
            public void onResult(CenterResult result) {
                // Only the service data string is passed on to the next stage.
                next.accept(result.getServiceData());
            }
        };
    }
}
