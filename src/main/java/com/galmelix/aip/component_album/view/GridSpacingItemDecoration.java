/*
 * Adds even gaps around the cells of a RecyclerView grid by working out each item's left and right
 * inset from its column, with optional outer margins. It can also skip a given number of leading
 * items.
 */
package com.galmelix.aip.component_album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public int offsetPos;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int offsetPos) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.offsetPos = offsetPos;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Items before offsetPos get no offset and keep whatever outRect already holds; the rest
        // are renumbered so the first counted item lands in column 0.
        if(offsetPos > 0 && position - offsetPos < 0) return;
        position = position - offsetPos;
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30, so every inner gap and both outer edges come to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same spacing 30 over 3 columns and no edges, lefts are 0, 10, 20 and rights
            // 20, 10, 0, so inner gaps are 30 and outer edges 0, and the first row gets no top
            // gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
