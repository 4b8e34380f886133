/*
 * Stacks two zoomable image views and a border overlay at full size, then switches between a
 * horizontal and a vertical cropping mode. showHorizontal and showVertical swap which image view
 * is visible and set the overlay's mode and padding before redrawing it. The overlay starts in its
 * own default mode, so one of them should be called before it is used. A crop delegates to the
 * image view for the chosen mode and returns whatever its saveCropBitmap returns.
 */
package com.galmelix.iot.component.mine.squarecrop;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

    public int horizontalPadding = 1;
    public int verticalPadding = 1;
    public ClipZoomImageView verticalImage;
    public ClipZoomImageView horizontalImage;
    public ClipImageBorderView borderView;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalImage = new ClipZoomImageView(context);
        horizontalImage = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Children added later draw on top, so borderView, added last, covers both image views.
        addView(verticalImage, lp);
        addView(horizontalImage, lp);
        addView(borderView, lp);
        // Both paddings start at 1 dp, so they convert to the same pixel count; at density 2.75
        // that is 2 px after truncation.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalPadding, getResources().getDisplayMetrics());
        borderView.setHorizontalPadding(horizontalPadding);
        // The vertical image takes verticalPadding through its horizontal-padding setter, matching
        // the padding showVertical gives the overlay.
        verticalImage.setHorizontalPadding(verticalPadding);
        horizontalImage.setHorizontalPadding(horizontalPadding);
        verticalImage.setScreenScale("vertical");
        // INVISIBLE still takes part in layout; the show methods later switch between VISIBLE and
        // GONE.
        horizontalImage.setVisibility(View.INVISIBLE);
        horizontalImage.setScreenScale("horizontal");
    }

    public void showHorizontal() {
        borderView.setScreenScale("horizontal");
        borderView.setHorizontalPadding(horizontalPadding);
        // Needed because the border view recomputes its frame only in onDraw.
        borderView.invalidate();
        horizontalImage.setVisibility(View.VISIBLE);
        verticalImage.setVisibility(View.GONE);
    }

    public void showVertical() {
        borderView.setScreenScale("vertical");
        borderView.setHorizontalPadding(verticalPadding);
        borderView.invalidate();
        horizontalImage.setVisibility(View.GONE);
        verticalImage.setVisibility(View.VISIBLE);
    }

    /**
     * The scale reaches the border view and the vertical image view only; horizontalImage keeps
     * its own scale.
     */
    public void setClipScale(float clipScale) {
        borderView.setClipScale(clipScale);
        borderView.invalidate();
        verticalImage.setClipScale(clipScale);
    }

    public String cropHorizontal(String path) {
        return horizontalImage.saveCropBitmap(path);
    }

    public String cropVertical(String path) {
        return verticalImage.saveCropBitmap(path);
    }
}
