/*
 * Deletes media by id through a RemoveApi request, optionally after a confirmation dialog, and
 * reports each outcome to an ActionResultCallback. remove validates its input and then either goes
 * straight to doRemove or first shows showRemoveConfirm, whose confirm button reaches doRemove via
 * removeWithoutConfirm. doRemove creates a loading dialog, sends the request through the shared
 * PicHttpEngine, and clears the dialog in onAfter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.RemoveApi;

/**
 * Removal helpers that report every outcome through ActionResultCallback. The callback is invoked on
 * every path, so it must not be null.
 */
public class RemoveHelper {

    /**
     * Resolves to the simple class name, RemoveHelper; getTag exposes it to the anonymous
     * listeners below.
     */
    public static final String TAG = RemoveHelper.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * Skips the null and empty checks that remove performs, so callers must supply a non-null
     * context and usable ids themselves.
     */
    public static void removeWithoutConfirm(Activity context, final String ids, final int albumId, final int categoryId, final ActionResultCallback callback) {
        RemoveHelper.doRemove(context, ids, albumId, categoryId, callback);
    }

    public static void remove(final Activity context, final String ids, final int albumId, final int categoryId, final ActionResultCallback callback, boolean needConfirm) {

        // TextUtils.isEmpty treats null and an empty string alike; either case reports
        // RC_PARAM_ERROR without showing any dialog.
        if (context == null || TextUtils.isEmpty(ids)) {
            Logger2.log(TAG, "context or ids is null, no need execute.");
            callback.onResult(ResultCode.RC_PARAM_ERROR);
            return;
        }

        if (!needConfirm) {
            // 删除（不二次确认）
            doRemove(context, ids, albumId, categoryId, callback);
        } else {
            // 显示二次确认对话框
            showRemoveConfirm(context, ids, albumId, categoryId, callback);
        }
    }

    public static void showRemoveConfirm(final Activity context, final String ids, final int albumId, final int categoryId, final ActionResultCallback callback) {
        TipDialog mDeleteDialog = new TipDialog(context);
        mDeleteDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                removeWithoutConfirm(context, ids, albumId, categoryId, callback);
            }

            @Override
            public void onCancel(View v) {
                Logger2.log(getTag(), "onCancelClick.");
                // Cancelling reports RC_CANCEL, so the caller gets a result even though no request
                // is made.
                callback.onResult(ResultCode.RC_CANCEL);
            }

            @Override
            public void onInput(View v, String inputText) {

            }

        });

        // The count shown in the dialog is the number of comma-separated pieces: "12,34,56" gives
        // 3, while "12,34," gives 2 because String.split drops trailing empty strings.
        String[] imgs = ids.split(",");
        mDeleteDialog.setTitle(context.getString(R.string.component_bottom_bar_logic_dialog_local_remove_title));
        mDeleteDialog.setCancelText(context.getString(R.string.component_bottom_bar_logic_dialog_cancel));
        mDeleteDialog.setOkText(context.getString(R.string.component_bottom_bar_logic_dialog_remove));
        mDeleteDialog.setContent(context.getString(R.string.component_bottom_bar_logic_dialog_remove_content, imgs.length));
        mDeleteDialog.show();
    }

    /**
     * context must be non-null because it supplies strings and toasts. albumId and categoryId go
     * unchanged into RemoveApi together with the id string.
     */
    public static void doRemove(final Activity context, String ids, int albumId, int categoryId, final ActionResultCallback callback) {
        // 显示等待框
        final LoadingDialog loadingDialog = LoadingDialog.create(context, context.getString(R.string.component_bottom_bar_logic_remove_loading), false);

        RemoveApi removeApi = new RemoveApi(ids, albumId, categoryId);
        PicHttpEngine.getInstance().doHttpRequest(removeApi, new PictureHttpRequestListener<PictureHttpResult>() {

            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String originJson) {
                Logger2.log(getTag(), "onSuccess");
                Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_remove_suc), Toast.LENGTH_SHORT).show();
                // 通知结果
                callback.onResult(ResultCode.RC_SUCCESS);
            }

            @Override
            public void onError(Throwable ex) {
                Logger2.log(getTag(), "onError");
                // 通知结果
                callback.onResult(ResultCode.RC_ERROR);
            }

            @Override
            public void onFailed(PictureHttpResult result, String api) {
                // The server's message is not shown here; the toast uses a fixed failure string
                // and only the api name is logged.
                Logger2.log(getTag(), "onFailed " + api);
                Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_remove_fail), Toast.LENGTH_SHORT).show();
                // 通知结果
                callback.onResult(ResultCode.RC_FAILED);
            }

            @Override
            public void onAfter() {
                Logger2.log(getTag(), "onAfter ");
                // Dismissal is guarded by isShowing, so dismiss is not called on a dialog that is
                // no longer displayed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 通知结果
                callback.onResult(ResultCode.RC_ON_AFTER);
            }
        });
    }
}
