/*
 * Sends this list's drawing and touches through one FastScroller made in the constructor. The
 * thumb is painted after the list, so it lies on top of the rows. Each touch goes to the scroller
 * first, and the list handles or intercepts it only when the scroller declines.
 */
package com.galmelix.base_ui.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with a draggable fast-scroll thumb at its right edge (see FastScroller).
 */
public class FastScrollRecyclerView extends RecyclerView {

    private final FastScroller fastScroller;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fastScroller = new FastScroller(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        fastScroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercept also asks the scroller, so a drag that starts on the thumb is claimed before a
        // child or the list's own scrolling can take it.
        return fastScroller.onTouchEvent(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return fastScroller.onTouchEvent(e) || super.onTouchEvent(e);
    }
}
