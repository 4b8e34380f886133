package com.galmelix.iot.component.detail.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The creator's name drawn as a watermark: white text with a dark shadow, so it reads on light and
 * dark pictures alike.
 */
public class WaterMarkView extends AppCompatTextView {

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
    }

    public void setWaterMarkText(String text) {
        setText(text == null ? "" : "@" + text);
    }
}
