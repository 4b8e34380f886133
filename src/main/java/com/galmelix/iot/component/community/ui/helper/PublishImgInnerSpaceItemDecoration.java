/*
 * Spaces the cells of a three-column grid, optionally only for holders of one view type. The outer
 * columns get space on their inner side, the middle column gets it on both sides, and every cell
 * gets a gap below it.
 */
package com.galmelix.iot.component.community.ui.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;

import unnamed.DimenUtils;

/**
 * RecyclerView的item间隔分割线
 */
public class PublishImgInnerSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 applies spacing to every item; any other value limits it to items of that view type.
     */
    public int itemViewType = -1;

    public PublishImgInnerSpaceItemDecoration(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (itemViewType != -1) {
            if (itemViewType != parent.getChildViewHolder(view).getItemViewType()) {
                return;
            }
        }

        // Subtracting one assumes a single item ahead of the grid, so adapter positions 1, 2 and 3
        // map to columns 0, 1 and 2, and position 4 wraps back to 0. Position 0 gives -1 in Java
        // and lands in the last-column branch.
        int position = (parent.getChildAdapterPosition(view) - 1) % 3;
        float space = view.getContext().getResources()
                .getDimension(R.dimen.dp_5);
        if (position == 0) { // 第一列
            // If the space were 10px, the first column would get 0 left and 5 right, the middle 5
            // on each side, and the last 5 left and 0 right, with 10 below each. Every gap between
            // two cells then totals 10.
            outRect.set(0, 0, (int) (space / 2), (int) space);
        } else if (position == 1) { // 中间
            outRect.set((int) (space / 2), 0, (int) (space / 2), (int) space);
        } else { // 最后列
            outRect.set((int) (space / 2), 0, 0, (int) space);
        }
    }
}
