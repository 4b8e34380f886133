/*
 * Recycle-bin view model that keeps only the edit-mode flag itself and passes every list, paging,
 * delete, restore and count call to one MemoryMediaViewModel created in the constructor. Its two
 * result streams are the selector's own LiveData objects, so observers here see the selector's
 * updates directly.
 */
package com.galmelix.iot.component.detail.base;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MemoryMediaViewModel;
import unnamed.DetailResource;

/**
 * 回收站
 */
public class RecycleVM extends ViewModel {
    public MemoryMediaViewModel selector;
    public MutableLiveData<Boolean> editMode = new MutableLiveData<>(false);  // 编辑模式
    public LiveData<DetailResource<Boolean>> operationResult;  // 删除操作结果
    public LiveData<DetailResource<Boolean>> secondaryResult;

    public RecycleVM() {
        selector = new MemoryMediaViewModel();

        // These alias the selector's fields, so they must be set after selector is created, and
        // reassigning selector later would leave them pointing at the old instance's results.
        operationResult = selector.cloudDeleteResult;
        secondaryResult = selector.reNewResult;
    }

    public MutableLiveData<DetailResource<List<MemoryMediaInfoBean>>> loadMediaList() {
        return selector.loadCloudMedias();
    }

    public ArrayList<MemoryMediaInfoBean> getSelectedMedia() {
        return selector.loadLocalMedias();
    }

    /**
     * Moves paging forward on the selector; editMode and the caller-held selection lists are not
     * touched here.
     */
    public void clearSelection() {
        selector.loadNextPage();
    }

    public void resetSelection() {
        selector.refresh();
    }

    public void toggleEditMode() {
        // Unboxes the current value, so editMode must never hold null; it starts as false, so the
        // first toggle sets true.
        editMode.setValue(!editMode.getValue());
    }

    public void enterEditMode() {
        // Writes only when not already in edit mode, which avoids notifying observers again with
        // the same true value.
        if (!editMode.getValue()) {
            editMode.setValue(true);
        }
    }

    // 删除選中圖片
    public void deleteSelectedItems(ArrayList<Integer> selectedList, boolean mIsLocalFiles) {
        selector.deleteMedias(selectedList, mIsLocalFiles);
    }

    // 恢复选中图片
    public void restoreItems(ArrayList<Integer> selectedList) {
        selector.reNewMedias(selectedList);
    }

    public void deleteSelected() {
        selector.refreshRecycleCount();
    }
}
