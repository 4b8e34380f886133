/*
 * Adds no behaviour of its own. Its three constructors pass their arguments straight to the
 * matching LinearLayout constructors, so it lays out its children exactly as LinearLayout does.
 */
package com.galmelix.iot.component.detail.dragphotoview.zoomlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the viewer's pager.
 */
public class ZoomLinearLayout extends LinearLayout {

    public ZoomLinearLayout(Context context) {
        super(context);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
