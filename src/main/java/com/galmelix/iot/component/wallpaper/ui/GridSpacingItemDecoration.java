/*
 * Adds even spacing around the items of a grid RecyclerView. Each item's column comes from its
 * adapter position after skipping offsetPos leading items. The left and right insets are split so
 * that every gap between two columns totals spacing. includeEdge also pads the outer left and
 * right edges, the top of the first row and the bottom of every row.
 */
package com.galmelix.iot.component.wallpaper.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;
    public int offsetPos;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int offsetPos) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.offsetPos = offsetPos;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The first offsetPos items, such as header rows, get no insets, and later positions are
        // renumbered from zero.
        if (offsetPos > 0 && position - offsetPos < 0) {
            return;
        }
        position = position - offsetPos;
        int column = position % spanCount; // item column
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the left/right insets are 30/10, 20/20 and 10/30,
            // so each inner gap is 10+20=30. Without includeEdge they are 0/20, 10/10 and 20/0.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
