/*
 * Deletes cloud content by comma-separated ids, either at once or after a confirmation dialog.
 * confirmDelete checks its input and shows a TipDialog whose wording depends on how many ids are
 * given. Confirming goes through delete to requestDelete, while cancelling only reports CANCELLED.
 * requestDelete shows a loading dialog and sends a DeletePictureApi request through the shared
 * PicHttpEngine. It maps the listener callbacks to DeleteResult values and shows a toast on
 * success or failure. Because onAfter also reports FINISHED, a caller can receive both an outcome
 * and FINISHED for one request.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.DeletePictureApi;

/**
 * 删除云端内容的辅助方法。
 */
public class DeleteHelper {
    public final static String TAG = "DeleteHelper";


    /**
     * Skips the dialog and sends the request at once. The context must be non-null, since
     * requestDelete reads strings from it.
     */
    public static void delete(Activity activity, String ids, LegacyDownloadCallback listener) {
        requestDelete(activity, ids, listener);
    }

    /**
     * 删除提示。
     *
     * @param context  上下文
     * @param ids      需要删除的内容id，以逗号分隔
     * @param callback 删除结果回调
     *                 returns :
     *                 {@link DeleteResult#SUCCESS} 删除成功；
     *                 {@link DeleteResult#ERROR} 请求异常；
     *                 {@link DeleteResult#FAILED} 删除失败；
     *                 {@link DeleteResult#FINISHED} 请求结束；
     *                 {@link DeleteResult#INVALID_PARAMS} context or ids is null, no need execute.
     *                 {@link DeleteResult#CANCELLED} 取消删除
     */
    public static void confirmDelete(final Activity context, final String ids, final LegacyDownloadCallback callback) {
        // With a null context, or with null or empty ids, this reports INVALID_PARAMS and shows no
        // dialog.
        if (context == null || TextUtils.isEmpty(ids)) {
            LogUtil.d(TAG, "context or ids is null, no need execute.");
            if (callback != null) {
                callback.onResult(DeleteResult.INVALID_PARAMS);
            }
            return;
        }

        final TipDialog tipDialog = new TipDialog(context);
        tipDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirmResult(View view, String uri) {

            }

            @Override
            public void onConfirmClick(View v) {
                // TipDialog has already dismissed itself before this runs, so the loading dialog
                // takes its place.
                delete(context, ids, callback);
            }

            @Override
            public void onCancelClick(View v) {
                LogUtil.d(TAG, "onCancelClick.");
                if (callback != null) {
                    callback.onResult(DeleteResult.CANCELLED);
                }
            }
        });
        // String.split drops trailing empty parts, so "a,b" counts 2 and "a," counts 1. One id
        // gets the singular wording; more get the count, so "a,b,c" shows 3.
        String[] idsList = ids.split(",");
        if (idsList.length == 1) {
            tipDialog.setTitle("确定删除此内容？");
            tipDialog.setContent("此内容将从云端删除");
        } else {
            tipDialog.setTitle("确定删除选中的内容？");
            tipDialog.setContent(String.format("选中的%s个内容将从云端删除", idsList.length));
        }
        tipDialog.setCancelText(context.getString(R.string.component_bottom_bar_logic_dialog_cancel));
        tipDialog.setOkText(context.getString(R.string.component_bottom_bar_logic_dialog_delete));
        tipDialog.show();
    }


    /**
     * 请求删除。
     *
     * @param context  上下文
     * @param ids      需要删除的内容id，以逗号分隔
     * @param callback 删除结果回调
     */
    public static void requestDelete(final Activity context, final String ids, final LegacyDownloadCallback callback) {
        // There is no null check here. The context is used at once for the loading text and later
        // for toasts, so callers must pass a non-null Activity.
        final Dialog loading = LoadingDialog.show(context,
                context.getString(R.string.component_bottom_bar_logic_delete_loading), false);
        DeletePictureApi deletePictureApi = new DeletePictureApi(ids);
        // Each callback below checks callback for null before using it, so callers may pass null.
        PicHttpEngine.getInstance()
                .doHttpRequest(deletePictureApi, new PictureHttpRequestListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult result, String method) {
                        LogUtil.d(TAG, "onSuccess");
                        Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_delete_suc), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onResult(DeleteResult.SUCCESS);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike onFailed, this shows no toast, so the caller learns of the error
                        // only through ERROR.
                        LogUtil.d(TAG, "onError");
                        if (callback != null) {
                            callback.onResult(DeleteResult.ERROR);
                        }
                    }

                    @Override
                    public void onFailed(PictureHttpResult result, String method) {
                        LogUtil.d(TAG, "onFailed " + method);
                        Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_delete_fail), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onResult(DeleteResult.FAILED);
                        }
                    }

                    @Override
                    public void onAfter() {
                        LogUtil.d(TAG, "onAfter ");
                        // The guard leaves a null or already hidden loading dialog alone.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        if (callback != null) {
                            // This is reported after the loading dialog is dismissed.
                            callback.onResult(DeleteResult.FINISHED);
                        }
                    }
                });
    }

}
