/*
 * Spaces the cells of a grid or staggered grid list by column and leaves the first headerCount
 * positions without offsets. Every cell gets space above and below. The first column gets no left
 * offset and edgeSpace on its right, the last column gets the mirror of that, and middle columns
 * get innerSpace on both sides.
 */
package com.galmelix.aip.component_album.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 宫格间距设置
 */

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int edgeSpace;
    public int innerSpace;
    public int headerCount;

    public SpaceDecoration(int theoreticalSpace, int actualEdgeInnerSpace, int headerViewCount) {
        this.space = theoreticalSpace;
        edgeSpace = actualEdgeInnerSpace;
        // Edge plus inner always equals twice space. With space 10 and edge 6, inner is 14, so the
        // gap between the first two columns is 6 + 14 = 20.
        innerSpace = space * 2 - edgeSpace;
        headerCount = headerViewCount;
    }

    /**
     * 设置当前header的数量
     */
    public void setHeaderCount(int headerViewCount) {
        headerCount = headerViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Header rows get no offset. So does a view whose adapter position is -1, as long as
        // headerCount is not negative.
        if (position < headerCount) {
            return;
        }

        int spanCount = 0;
        int spanIndex = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            spanIndex = params.getSpanIndex();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredGridLayoutManager.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            spanIndex = params.getSpanIndex();
        }

        // With any other layout manager, spanCount and spanIndex stay 0, so every cell takes the
        // first-column offsets. A one-column grid does the same.
        if (spanIndex == 0) {
            outRect.left = 0;
            outRect.right = edgeSpace;
        } else if (spanIndex == spanCount - 1) {
            outRect.left = edgeSpace;
            outRect.right = 0;
        } else {
            outRect.right = outRect.left = innerSpace;
        }
        outRect.bottom = outRect.top = space;
    }
}
