/*
 * Adds spacing around RecyclerView items in a grid. The first span gets a full gap on its left,
 * every other span gets a full gap on its right, and half gaps go where items meet. The first
 * headerViewCount adapter positions get no spacing.
 */
package com.galmelix.iot.component.device.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int headerViewCount; // headerView的数量

    /**
     * A negative header count is rejected with a RuntimeException; spacing is not checked.
     */
    public SpaceItemDecoration(int spacing, int headerViewCount) {
        this.spacing = spacing;
        if(headerViewCount < 0){
            throw new RuntimeException("Invalid head view count");
        }
        this.headerViewCount = headerViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Stays 0 for layout managers other than grid and staggered grid, so their items are
        // spaced as the first span.
        int spanIndex = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // 判断是StaggeredGrid还是Grid布局管理器
        if(lp instanceof StaggeredGridLayoutManager.LayoutParams ){
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            spanIndex = params.getSpanIndex();
        }else if(lp instanceof GridLayoutManager.LayoutParams ){
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)view.getLayoutParams();
            spanIndex = params.getSpanIndex();
        }
        // With a spacing of 20, span 0 gets left 20 and right 10, other spans get left 10 and
        // right 20, and every item gets 10 above and below, so neighbouring items end up 20 apart.
        if(headerViewCount == 0){
            if(spanIndex == 0){
                outRect.right = spacing / 2;
                outRect.left = spacing ;
            }else{
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
            outRect.bottom = spacing / 2;
            outRect.top = spacing / 2;
        }else{
            //对于置于顶部的headerView不进行间距之类的设置
            //注意是置于顶部的才不设置间距
            if(parent.getChildAdapterPosition(view) < headerViewCount){
                return;
            }
            if(spanIndex == 0){
                outRect.right = spacing / 2;
                outRect.left = spacing ;
            }else{
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
            outRect.bottom = spacing / 2;
            outRect.top = spacing / 2;
        }
    }
}
