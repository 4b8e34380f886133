/*
 * Computes per-item offsets for a grid of spanCount columns so that every gap between neighbouring
 * cells is spacing wide, with includeEdge choosing whether the outer border also gets spacing.
 * Each item's column comes from its adapter position, and its left and right insets are fractions
 * of spacing chosen so that the two insets meeting at a gap add up to spacing.
 */
package com.galmelix.iot.component.community.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager格子间的距离设置
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;

    public int spacing;
    /**
     * 边框是否有距离
     */
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20 or 20+10 = 30 and both borders are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // The same case without edges gives 0/20, 10/10 and 20/0: the borders are 0 and the
            // inner gaps are still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top inset, so spacing separates rows but not the
            // grid's top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
