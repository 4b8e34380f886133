package com.galmelix.base_ui.waterdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Pull-to-refresh header of SmartRefreshLayout: while pulled, a drop hangs from the top and
 * stretches with the pull, its tail shrinking; while refreshing, a spinner turns in its place.
 * The first primary color given by the layout colors the drop.
 */
public class WaterDropHeader extends SimpleComponent implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ImageView progressView;
    private final ProgressDrawable progressDrawable = new ProgressDrawable();
    private final float radius;
    private int offset;
    private boolean refreshing;

    public WaterDropHeader(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        radius = 14 * density;
        paint.setColor(0xFFBBBBBB);
        progressDrawable.setColor(0xFF666666);
        progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        progressView.setVisibility(GONE);
        LayoutParams params = new LayoutParams((int) (20 * density), (int) (20 * density));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressView, params);
        setMinimumHeight((int) (60 * density));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        refreshing = true;
        progressView.setVisibility(VISIBLE);
        progressDrawable.start();
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        refreshing = false;
        progressDrawable.stop();
        progressView.setVisibility(GONE);
        invalidate();
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (refreshing || offset <= 0) return;
        // The header is laid out at the bottom of the pulled space, so only its last offset pixels
        // show. The drop's head sits at the top of that space and its tail follows the pull.
        float top = getHeight() - offset;
        float cx = getWidth() / 2f;
        float headY = top + radius + radius / 2;
        float stretch = Math.max(0, offset - 3 * radius);
        float tailRadius = radius * Math.max(0.25f, 1 - stretch / (4 * radius));
        float tailY = headY + stretch;
        path.reset();
        path.addCircle(cx, headY, radius, Path.Direction.CW);
        if (stretch > 0) {
            path.addCircle(cx, tailY, tailRadius, Path.Direction.CW);
            // The sides curve in between the two circles, traced clockwise like the circles so
            // that the overlaps stay filled.
            float midY = (headY + tailY) / 2;
            path.moveTo(cx - radius, headY);
            path.lineTo(cx + radius, headY);
            path.quadTo(cx + tailRadius, midY, cx + tailRadius, tailY);
            path.lineTo(cx - tailRadius, tailY);
            path.quadTo(cx - tailRadius, midY, cx - radius, headY);
            path.close();
        }
        canvas.drawPath(path, paint);
    }
}
