/*
 * Shows an action sheet for a non-empty list of media items, offering to add them to a personal
 * album or to delete them, and reports cancel outcomes through Logger2.sendResult. A null or empty
 * list reports NO_SELECTION and shows nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;

import java.util.List;

public class MediaOptionsDialog {

    public static void show(final Activity context, List<MemoryMediaInfoBean> list) {

        if(list == null || list.size() == 0){
            Logger2.sendResult(context, ResultCode.NO_SELECTION, true);
            return;
        }

        final ActionSheetDialog mMoreDialog = new ActionSheetDialog(context).builder();
        TextView cancelBtn = (TextView) mMoreDialog.dialog.findViewById(R.id.txt_cancel);
        // The cancel view is looked up by id and may be absent, so the listener is attached only
        // when it is found.
        if(cancelBtn!=null) {
            cancelBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Reports on finger lift and returns false so the touch is not consumed and
                    // the button's own click handling still runs.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Logger2.sendResult(context, ResultCode.CANCEL_CLICKED, true);
                    }
                    return false;
                }
            });
        }
        // A Dialog cancel listener fires when the dialog is cancelled, for example by the back
        // key, and reports DIALOG_CANCELED separately from the cancel button.
        mMoreDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Logger2.sendResult(context, ResultCode.DIALOG_CANCELED, true);
            }
        });
        mMoreDialog.addSheetItem(context.getString(R.string.component_bottom_bar_logic_add_personal_album), null, "#2e344b",new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int index) {
                PersonalAlbumHelper.addToAlbum(context, list);
            }
        });
        // The id string is built once while the sheet is set up, so the delete item uses the ids
        // as they were when the sheet opened, while the album item reads the list itself.
        final String ids = Logger2.getIds(list);
        mMoreDialog.addSheetItem(context.getString(R.string.component_bottom_bar_logic_dialog_delete), null, "#f5587c",new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int index) {
                PictureDeleteHelper.showDeleteDialog(context, ids);
            }
        });
        mMoreDialog.show();

    }
}
