/*
 * A RelativeLayout inflated from XML whose background is forced to transparent when it is built.
 */
package com.galmelix.iot.component.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BubbleLayout extends RelativeLayout {
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has applied any XML background, so it replaces that background.
        setBackgroundColor(Color.parseColor("#00000000"));

    }
}
