/*
 * Pads the items of a grid or staggered RecyclerView by their span index: the first span gets a
 * full outer left gap and the other spans get a full right gap, with half gaps on top and bottom.
 * The first headerViewCount adapter items are left unpadded.
 */
package com.galmelix.aip.component_album.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int headerViewCount;

    public SpaceItemDecoration(int _space, int _headerViewCount) {
        this.space = _space;
        // A negative header count is rejected at construction, so getItemOffsets can rely on a
        // count of zero or more.
        if (_headerViewCount < 0) {
            throw new RuntimeException("Invalid head view count");
        }
        headerViewCount = _headerViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Stays 0 under any other layout manager, such as a linear one, so every item there is
        // padded as the first span.
        int position = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            position = params.getSpanIndex();
        } else if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            position = params.getSpanIndex();
        }

        if (headerViewCount == 0) {
            // With two spans and space 20, span 0 gets left 20 and right 10, and span 1 gets left
            // 10 and right 20, giving 20 at both outer edges and 20 between them. Top and bottom
            // of 10 each make 20 between rows. Integer division truncates an odd space, so 21
            // gives halves of 10.
            if (position == 0) {
                outRect.right = space / 2;
                outRect.left = space;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
            outRect.bottom = space / 2;
            outRect.top = space / 2;
        } else {
            // Items whose adapter position is below the header count return before any inset is
            // set; the zero-header branch skips this lookup but otherwise pads the same way.
            if (parent.getChildAdapterPosition(view) < headerViewCount) {
                return;
            }
            if (position == 0) {
                outRect.right = space / 2;
                outRect.left = space;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
            outRect.bottom = space / 2;
            outRect.top = space / 2;
        }
    }
}
