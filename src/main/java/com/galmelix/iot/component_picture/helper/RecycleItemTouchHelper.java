package com.galmelix.iot.component_picture.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder for an ItemTouchHelper: after a long press an item can be dragged in any
 * direction, and each step onto another item is passed to the listener, which moves the data and
 * notifies the adapter. Swiping is off.
 */
public class RecycleItemTouchHelper extends ItemTouchHelper.Callback {

    /** Told each time the dragged item passes over another one. */
    public interface OnItemMoveListener {
        void onMove(int fromPosition, int toPosition);
    }

    public OnItemMoveListener listener;

    public RecycleItemTouchHelper(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
