/*
 * Builds and shows an action-sheet menu of operations on the selected media. Callers pass menu ids
 * paired with result callbacks, and showMenu adds one dialog item per recognised id, in list
 * order. Each item's click hands the captured media list, or ids taken from it, plus its callback
 * to AlbumLauncher, DeleteHelper, RemoveHelper or FaceHelper. Entry points that take the selection
 * as a String turn it into a media list with Logger2.parseMediaList. The deprecated ones pair a
 * single callback with every id and pass no MenuParams. notifyResults sends one result code to
 * every callback in a map.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.sdkhelper.SdkCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreMenuHelper {

    /**
     * showMenu matches the first three ids with equals, and MENU_NOT_THIS_PERSON with
     * equalsIgnoreCase.
     */
    public static final String MENU_ADD_TO_PERSONAL_ALBUM = "MORE_ITEM_ADD_TO_PERSONAL_ALBUM";
    public static final String MENU_DELETE = "MORE_ITEM_DELETE";
    public static final String MENU_REMOVE_FROM_THIS_ALBUM = "MORE_ITEM_REMOVE_FROM_THIS_ALBUM";
    public static final String MENU_NOT_THIS_PERSON = "MORE_ITEM_NOT_THIS_PERSON";

    /**
     * 显示更多菜单
     */
    public static void showMenu(MenuParams params) {
        // A null params object shows nothing and calls no callback.
        if (params == null) {
            return;
        }

        // The params object is passed on so that its albumId, categoryId and faceId reach the
        // remove and not-this-person items.
        List<MemoryMediaInfoBean> selectedMedias = Logger2.parseMediaList(params.selectedImages);
        showMenu(params.context, selectedMedias, params.menuList, params);
    }


    /**
     * 显示默认按钮的方法，
     */
    @Deprecated
    public static void showMenuForIds(final Activity context, String selectedImages, final ActionResultCallback callback) {

        // With no params, only the two default items appear: add to personal album, then delete.
        List<MemoryMediaInfoBean> selectedMedias = Logger2.parseMediaList(selectedImages);
        showDefaultMenu(context, selectedMedias, callback);
    }

    /**
     * 显示指定按钮的方法，
     */
    @Deprecated
    public static void showMenuForIdsWithItems(final Activity context, String selectedImages, final ActionResultCallback callback, List<String> menuItems) {

        // menuItems must not be null, because showMenuWithItems iterates it directly.
        List<MemoryMediaInfoBean> selectedMedias = Logger2.parseMediaList(selectedImages);
        showMenuWithItems(context, selectedMedias, callback, menuItems);
    }

    /**
     * 显示默认按钮的方法
     *
     * @param context        宿主activity
     * @param selectedImages 选中的图片
     * @param callback       点击按钮后，处理后的回调函数
     */
    @Deprecated
    public static void showDefaultMenu(final Activity context, final List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback) {
        // Both items share the same callback, so it cannot tell which button produced a result.
        List<Pair<String, SdkCallback>> menuList = new ArrayList<>();
        menuList.add(new Pair<>(MENU_ADD_TO_PERSONAL_ALBUM, callback));
        menuList.add(new Pair<>(MENU_DELETE, callback));

        // The raw List cast lets these pairs pass as Pair<String, ActionResultCallback>. With no
        // params, remove and not-this-person would get -1 ids.
        showMenu(context, selectedImages, (List) menuList, null);
    }

    /**
     * 显示指定菜单按钮的方法
     *
     * @param context        宿主activity
     * @param selectedImages 选中的图片
     * @param callback       点击按钮后，处理后的回调函数
     * @param menuItems      菜单项
     */
    @Deprecated
    public static void showMenuWithItems(final Activity context, final List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback, List<String> menuItems) {
        List<Pair<String, SdkCallback>> menuList = new ArrayList<>();
        // Every id gets the same callback. Unknown ids are skipped later, and a repeated id yields
        // a repeated dialog item.
        for (String item : menuItems) {
            menuList.add(new Pair<>(item, callback));
        }

        showMenu(context, selectedImages, (List) menuList, null);
    }


    /**
     * 显示按钮的方法
     *
     * @param context        宿主activity
     * @param selectedImages 选中的图片
     * @param menuList       所有菜单项的集合
     * @param params         菜单参数，可为空
     */
    public static void showMenu(final Activity context, final List<MemoryMediaInfoBean> selectedImages, final List<Pair<String, ActionResultCallback>> menuList, final MenuParams params) {
        // A null or empty selection returns before any dialog is built, so no callback fires.
        if (selectedImages == null || selectedImages.size() == 0) {
            return;
        }

        // builder() returns the dialog that the loop fills; nothing appears until show() at the
        // end.
        ActionSheetDialog dialogCreator = new ActionSheetDialog(context).builder();

        // menuList must be non-null. Null entries and empty ids are skipped, not treated as
        // errors.
        for (Pair<String, ActionResultCallback> item : menuList) {
            if (item == null) {
                continue;
            }
            final String menuId = item.first;
            if (TextUtils.isEmpty(menuId)) {
                continue;
            }
            // The ids are distinct, so at most one branch matches each entry. For example,
            // [MENU_DELETE, MENU_ADD_TO_PERSONAL_ALBUM] yields the delete item above the add item.
            if (menuId.equals(MENU_ADD_TO_PERSONAL_ALBUM)) {
                addPersonalAlbumItem(dialogCreator, context, selectedImages, item.second);
            }

            if (menuId.equals(MENU_DELETE)) {
                addDeleteItem(dialogCreator, context, selectedImages, item.second);
            }

            if (menuId.equals(MENU_REMOVE_FROM_THIS_ALBUM)) {
                // This path always asks RemoveHelper for a confirmation dialog.
                addRemoveItem(dialogCreator, context, selectedImages, params == null ? -1 : params.albumId, params == null ? -1 : params.categoryId,
                        item.second, true);
            }

            if (menuId.equalsIgnoreCase(MENU_NOT_THIS_PERSON)) {
                addNotThisPersonItem(dialogCreator, context, params == null ? -1 : params.faceId, selectedImages, item.second);
            }
        }

        dialogCreator.show();
    }


    /**
     * 添加到个人相册按钮
     */
    public static void addPersonalAlbumItem(ActionSheetDialog dialogCreator, final Activity context, final List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback) {
        dialogCreator.addItem(context.getString(R.string.component_bottom_bar_logic_add_personal_album),
                null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int which) {
                        AlbumLauncher.launch(context, selectedImages, callback, AlbumTypeConst.ALBUM_TYPE_MINE);
                    }
                });
    }

    /**
     * 添加删除按钮
     */
    public static void addDeleteItem(ActionSheetDialog dialogCreator, final Activity context, final List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback) {

        // The id string is computed when the item is added, not on click. The click therefore acts
        // on the selection as it stood when the menu was built.
        final String deleteIds = Logger2.getIds(selectedImages);

        dialogCreator.addItem(context.getString(R.string.component_bottom_bar_logic_dialog_delete),
                null, "#f5587c", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int which) {
                        DeleteHelper.confirmDelete(context, deleteIds, callback);
                    }
                });
    }

    public static void addRemoveItem(ActionSheetDialog dialogCreator, final Activity context, final List<MemoryMediaInfoBean> selectedImages,
                                      final int albumId, final int categoryId, final ActionResultCallback callback, boolean confirmDialog) {

        final String deleteIds = Logger2.getIds(selectedImages);

        dialogCreator.addItem(context.getString(R.string.component_bottom_bar_logic_dialog_remove_menu), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {

                RemoveHelper.remove(context, deleteIds, albumId, categoryId, callback, confirmDialog);
            }
        });
    }

    public static void addNotThisPersonItem(ActionSheetDialog dialogCreator, final Activity context, final int faceId, final List<MemoryMediaInfoBean> selectedImages, final ActionResultCallback callback) {

        Logger2.getIds(selectedImages);

        dialogCreator.addItem(context.getString(R.string.component_bottom_bar_logic_dialog_not_this_people), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                // Unlike delete and remove, ids are collected at click time from the list's
                // current contents, skipping null entries. A null list yields an empty id list.
                List<Integer> selectedIds = new ArrayList<Integer>();
                if (selectedImages != null) {
                    for (MemoryMediaInfoBean media : selectedImages) {
                        if (media != null) {
                            selectedIds.add(media.getId());
                        }
                    }
                }
                FaceHelper.removeFromFace(context, faceId, selectedIds, callback);
            }
        });
    }

    /**
     * A null or empty map returns at once. Otherwise every non-null callback receives the same
     * result, in the map's iteration order.
     */
    public static void notifyResults(Map<String, ActionResultCallback> callbackMap, int result) {
        if (callbackMap == null || callbackMap.keySet().size() <= 0) {
            return;
        }
        for (ActionResultCallback callback : callbackMap.values()) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Plain holder read by showMenu(MenuParams). Unset int ids stay at Java's default of 0,
     * whereas calls that pass no params use -1.
     */
    public static class MenuParams {
        public int faceId;
        public int albumId;
        public int categoryId;
        public String selectedImages;
        public Activity context;
        public List<Pair<String, ActionResultCallback>> menuList;
    }
}
