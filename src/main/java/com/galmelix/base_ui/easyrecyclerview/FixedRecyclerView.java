/*
 * On every touch event, before normal dispatch, adjusts whether the parent may intercept. On down
 * it forbids interception. On each move it keeps it forbidden only while the horizontal distance
 * from the down point is at least the vertical one. With the flag off it leaves interception to
 * the parents.
 */
package com.galmelix.base_ui.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView nested in another scrolling list. By default it keeps horizontal drags for itself;
 * with setNeedInterceptHorizontal(false) it leaves them to its parents.
 */
public class FixedRecyclerView extends RecyclerView {

    private boolean needInterceptHorizontal = true;
    private float downX;
    private float downY;

    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedInterceptHorizontal(boolean needInterceptHorizontal) {
        this.needInterceptHorizontal = needInterceptHorizontal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claimed on down, before a parent can decide to intercept the gesture.
                if (needInterceptHorizontal) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (needInterceptHorizontal) {
                    // A mostly vertical drag goes back to the parents.
                    boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                    // Moving 30 px right and 10 px down keeps the gesture; 10 right and 30 down
                    // releases it. A tie counts as horizontal.
                    getParent().requestDisallowInterceptTouchEvent(horizontal);
                }
                break;
            default:
                break;
        }
        // The usual dispatch runs in every case, so the list's own scrolling is unaffected.
        return super.dispatchTouchEvent(ev);
    }
}
