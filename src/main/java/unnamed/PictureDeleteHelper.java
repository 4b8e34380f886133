/*
 * Deletes server pictures by id and reports each step to the activity's caller through Logger2.
 * showDeleteDialog checks the input and builds the confirm dialog; confirming calls deleteImages,
 * which sends all ids in one DeletePictureApi request through PicHttpEngine while a loading dialog
 * is shown. The listener reports SUCCESS, FAILED or ERROR, and onAfter closes the loading dialog
 * and sends FINISH as a separate result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.DeletePictureApi;

/**
 * 描述 图片删除帮助类
 */
public class PictureDeleteHelper {
    public static final String TAG = "DeleteHelper";

    /**
     * 删除多张图片
     */
    public static void deleteImages(Activity context, String ids) {
        // Goes straight to the request with no dialog, so a direct call deletes without asking the
        // user.
        requestDeletePictures(context, ids);
    }


    /**
     * ids is a comma-separated list; the dialog only asks, and deletion starts from the confirm
     * button.
     */
    public static void showDeleteDialog(final Activity context, final String ids) {
        // Bad input is still reported as INVALID_ARGS, even with a null context.
        if (context == null || TextUtils.isEmpty(ids)) {
            Logger2.log(TAG, "context or ids is null, no need execute.");
            // The empty-ids case and the null-context case both end here with the same
            // INVALID_ARGS code.
            Logger2.notifyResult(context, ResultCode.INVALID_ARGS, true);
            return;
        }
        TipDialog mDeleteDialog = new TipDialog(context);
        mDeleteDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirmClick(View view) {
                deleteImages(context, ids);
            }

            @Override
            public void onConfirm(View view, String value) {
            }

            @Override
            public void onCancelClick(View view) {
                Logger2.log(TAG, "onCancelClick.");
                // Cancel reports through onCancel rather than notifyResult.
                Logger2.onCancel(context);
            }
        });
        // Only used for the count in the message: "3,7,9" gives 3, but "3,7," gives 2 because
        // split drops trailing empty strings.
        String[] idArr = ids.split(",");

        mDeleteDialog.setTitle(context.getString(R.string.component_bottom_bar_logic_dialog_local_delete_title));
        mDeleteDialog.setCancelText(context.getString(R.string.component_bottom_bar_logic_dialog_cancel));
        mDeleteDialog.setOkText(context.getString(R.string.component_bottom_bar_logic_dialog_delete));
        mDeleteDialog.setContent(context.getString(R.string.component_bottom_bar_logic_dialog_local_delete_content, idArr.length));
        mDeleteDialog.show();
    }

    /**
     * 请求删除图片的接口
     */
    public static void requestDeletePictures(final Activity context, String ids) {
        // context must not be null here: getString is called on it before any check. The loading
        // dialog is dismissed only in onAfter; no other callback closes it.
        final LoadingDialog loading = LoadingDialog.show((Context) context, (CharSequence) context.getString(R.string.component_bottom_bar_logic_delete_loading), false);
        DeletePictureApi api = new DeletePictureApi(ids);
        // ids go to the server exactly as passed, with no splitting or trimming.
        PicHttpEngine.getInstance().doHttpRequest(api, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                Logger2.log(TAG, "onSuccess");
                // Success and failure show a toast; onError only reports ERROR and shows the user
                // nothing.
                Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_delete_suc), Toast.LENGTH_SHORT).show();
                Logger2.notifyResult(context, ResultCode.SUCCESS, true);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.log(TAG, "onError");
                Logger2.notifyResult(context, ResultCode.ERROR, true);
            }

            @Override
            public void onFailed(PictureHttpResult pictureHttpResult, String s) {
                Logger2.log(TAG, "onFailed " + s);
                Toast.makeText(context, context.getString(R.string.component_bottom_bar_logic_delete_fail), Toast.LENGTH_SHORT).show();
                Logger2.notifyResult(context, ResultCode.FAILED, true);
            }

            @Override
            public void onAfter() {
                Logger2.log(TAG, "onAfter ");
                loading.dismiss();
                // Sent on its own, in addition to the SUCCESS, FAILED or ERROR code, so a caller
                // sees more than one result for one delete.
                Logger2.notifyResult(context, ResultCode.FINISH, true);
            }
        });
    }
}
