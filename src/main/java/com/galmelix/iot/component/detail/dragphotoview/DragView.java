/*
 * LinearLayout that lets an attached SwitchLayoutInterface see each touch event before the
 * children do. When handleTouch returns true the event counts as consumed and never reaches the
 * children. The handler can be set only once; later calls and null arguments are ignored.
 */
package com.galmelix.iot.component.detail.dragphotoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.SwitchLayoutInterface;

public class DragView extends LinearLayout {

    public SwitchLayoutInterface zoomParentView;

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context) {
        this(context, null);
    }

    /**
     * 主动向上冒泡拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (zoomParentView != null) {
            boolean scaleIntercept = zoomParentView.handleTouch(event);
            if (scaleIntercept) {
                return scaleIntercept;
            }
        }
        // Runs when no handler is set or it declined the event.
        return super.dispatchTouchEvent(event);
    }

    public void setZoomParentView(SwitchLayoutInterface zoomParentView) {
        if (this.zoomParentView != null || zoomParentView == null) { // 避免重复赋值
            return;
        }
        this.zoomParentView = zoomParentView;
    }
}
