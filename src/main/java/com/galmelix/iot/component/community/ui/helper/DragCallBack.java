/*
 * Lets the user long-press a picture cell of the publish grid and drag it to a new place; swiping
 * is never granted. getMovementFlags and onMove both call isPicture, so a cell can be picked up,
 * and a target accepted, only if it lies within items and has dragViewType. A MemoryMediaInfoBean
 * cell must also not have the path "temp_add". onMove reorders the shared items list in place and
 * then only notifies the activity's adapter, so the adapter shows the new order only if it reads
 * this same list.
 */
package com.galmelix.iot.component.community.ui.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.component.community.ui.PublishActivity;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the picture cells of the publish grid. Only rows of dragViewType move, and only
 * onto other such rows; the "temp_add" cell stays where it is.
 */
public class DragCallBack<T extends ComponentCommunityBaseModel> extends ItemTouchHelper.Callback {

    public int dragViewType;
    /**
     * activity.adapter is read on each move, so an adapter set after construction is still used.
     */
    public PublishActivity activity;
    public List<T> items;

    public DragCallBack(int dragViewType, PublishActivity activity, List<T> items) {
        this.dragViewType = dragViewType;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // getAdapterPosition can be -1 while the adapter updates; isPicture rejects it, and zero
        // flags means the cell cannot be dragged.
        if (!isPicture(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // All four directions, since a grid moves cells across both rows and columns; swipe flags
        // stay 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!isPicture(from) || !isPicture(to)) {
            return false;
        }
        // Moves one step at a time so every cell in between shifts by one.
        if (from < to) {
            // Each swap moves the dragged item one step right. From 1 to 3, [A,B,C,D] becomes
            // [A,C,B,D] and then [A,C,D,B], so B lands at 3.
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            // Mirror of the loop above. From 3 to 1, [A,B,C,D] becomes [A,B,D,C] and then
            // [A,D,B,C], so D lands at 1.
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // With no adapter the list still changes; only the redraw is skipped.
        if (activity.adapter != null) {
            // Runs after the list change, so the adapter reads the new order; one call covers
            // every shifted cell.
            activity.adapter.notifyItemMoved(from, to);
        }
        // true tells ItemTouchHelper the move happened, so it keeps tracking the drag from the new
        // position.
        return true;
    }

    /**
     * Left empty because getMovementFlags grants no swipe direction.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drag starts on a long press with no extra touch handling.
        return true;
    }

    private boolean isPicture(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        T item = items.get(position);
        if (item.getViewType() != dragViewType) {
            return false;
        }
        // Any other item passes once its view type matches. Calling equals on the literal keeps a
        // null path from throwing, and such a cell still counts as a picture.
        return !(item instanceof MemoryMediaInfoBean) || !"temp_add".equals(((MemoryMediaInfoBean) item).getPath());
    }
}
