/*
 * Extends ViewPager so that swiping between pages works only while scrollable is true, and it
 * starts false. When it is false, both touch hooks short-circuit to false before reaching the
 * superclass, so the pager never intercepts or consumes a touch.
 */
package com.galmelix.iot.component.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {
    public boolean scrollable = false;

    public NoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlidingViewPager(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean slide) {
        this.scrollable = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return scrollable && super.onTouchEvent(event);
    }
}
