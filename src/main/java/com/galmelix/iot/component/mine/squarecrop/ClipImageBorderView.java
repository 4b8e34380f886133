/*
 * Draws a crop overlay: a dark mask over everything outside a frame, then an outline around that
 * frame. Each onDraw recomputes the frame from the current size, horizontalPadding, clipScale and
 * screenScale, so a caller changes the frame by setting those and invalidating. Only "horizontal"
 * and "vertical" set the top and bottom margin; any other mode keeps the margin from the previous
 * draw.
 */
package com.galmelix.iot.component.mine.squarecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    public int borderColor = Color.parseColor("#FFFFFF");
    public int borderWidth = 1;
    public Paint paint;
    public int horizontalPadding;
    public int verticalOffset;
    public float clipScale = 1f;
    public String screenScale = "horizontal";
    public int clipSize;
    public int clipMargin;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 1 dp to pixels for the current density; at density 3 this gives 3 px, and the
        // int cast drops any fraction.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Frame width is the view width minus padding on both sides: width 1080 with padding 3
        // gives 1074.
        clipSize = (getWidth() - horizontalPadding * 2);
        verticalOffset = (getHeight() - clipSize) / 2;

        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        // 左
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 右
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // Frame height is clipSize * clipScale, centered vertically: height 1920, clipSize 1074
        // and scale 0.5625 give (1920 - 604.125) / 2 = 657.9, truncated to 657.
        if (screenScale.equals("horizontal")) {
            clipMargin = (int) ((getHeight() - clipSize * clipScale) / 2.0F);
        }
        // Integer division runs first: 1074 / 9 = 119, times 16 = 1904, margin (1920 - 1904) / 2 =
        // 8. When the frame is taller than the view, for example a height of 1800, the margin goes
        // negative (-52) and the mask rectangles fall outside the view.
        if (screenScale.equals("vertical")) {
            // frame height is 16/9 of its width
            clipMargin = (getHeight() - (clipSize / 9) * 16) / 2;
        }
        // 上
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, clipMargin, paint);
        // 下
        canvas.drawRect(horizontalPadding, getHeight() - clipMargin, getWidth() - horizontalPadding,
                getHeight(), paint);

        // The stroke is centered on the frame edges, so half of borderWidth overlaps the masked
        // area.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, clipMargin, getWidth() - horizontalPadding,
                getHeight() - clipMargin, paint);
    }

    /**
     * Takes effect only on the next draw, so invalidate afterwards, as ClipImageLayout does.
     */
    public void setScreenScale(String type) {
        this.screenScale = type;
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    public void setClipScale(float mScale) {
        clipScale = mScale;
    }
}
