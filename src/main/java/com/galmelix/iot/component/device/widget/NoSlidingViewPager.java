/*
 * A ViewPager whose page swiping can be turned off at run time through the scrollable flag. When
 * the flag is false, the pager never intercepts touches and consumes any touch that reaches it, so
 * no drag moves the page. When it is true, both touch methods fall through to ViewPager.
 */
package com.galmelix.iot.component.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;


public class NoSlidingViewPager extends ViewPager {
    //true表示可以滑动，false表示禁止滑动
    public boolean scrollable = true;
    public NoSlidingViewPager(@NonNull  Context context) {
        super(context);
    }
    public NoSlidingViewPager(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event and leaves the current page as it is.
     */
    public void setScrollable(boolean slide){
        scrollable = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable){//不允许滑动，不拦截事件,让子控件接管
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable){//不允许滑动，完全消费事件，不让事件传到子控件
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
