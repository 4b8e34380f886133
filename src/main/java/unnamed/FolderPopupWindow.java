package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.adapter.FolderAdapter;
import com.galmelix.iot.component_picture.bean.ImageFolderBean;

import java.util.List;

/**
 * Drop-down list of the photo folders, full width under an anchor: a FolderAdapter list in a
 * PopupWindow, built in code. Each show gives it the current folders; a tap outside closes it.
 */
public class FolderPopupWindow {

    public PopupWindow popupWindow;
    public FolderAdapter adapter;

    public FolderPopupWindow(Context context, FolderAdapter.OnFolderClickListener listener) {
        adapter = new FolderAdapter(context, listener);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    /** Rebinds the folders after their selection or counts changed. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, List<ImageFolderBean> folders) {
        adapter.replaceFolders(folders);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y, List<ImageFolderBean> folders) {
        adapter.replaceFolders(folders);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
