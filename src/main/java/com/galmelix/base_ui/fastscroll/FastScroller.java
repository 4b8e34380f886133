/*
 * Places a thumb by the list's scroll offset and turns a drag on it into a jump to an adapter
 * position. draw() works out the thumb rectangle each frame and keeps it in thumbRect.
 * onTouchEvent tests a down event against that rectangle, so a hit test uses the last drawn frame.
 * The dragging flag is set on a hit and cleared on up or cancel. It decides whether move events
 * scroll the list and whether draw adds the section bubble.
 */
package com.galmelix.base_ui.fastscroll;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The draggable thumb of a FastScrollRecyclerView: drawn at the right edge at the list's scroll
 * offset; dragging it scrolls the list to the same fraction. While dragging, the title of the
 * section under the thumb is shown beside it when the adapter provides one.
 */
public class FastScroller {

    /** Implemented by an adapter that names the section of a list position. */
    public interface SectionTitleProvider {
        CharSequence getSectionHeaderTitle(int position);
    }

    private final RecyclerView recyclerView;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final int thumbWidth;
    private final int thumbHeight;
    private boolean dragging;

    public FastScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Sizes are in dp: at density 2 the thumb is 16 by 96 pixels.
        float density = recyclerView.getResources().getDisplayMetrics().density;
        thumbWidth = (int) (8 * density);
        thumbHeight = (int) (48 * density);
        thumbPaint.setColor(0x99000000);
        bubblePaint.setColor(0xCC000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
    }

    /** Draws the thumb when the list is longer than the view. */
    public void draw(Canvas canvas) {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        // When the content is no taller than the view there is nothing to scroll, and this return
        // also keeps the division below off a zero or negative denominator.
        if (range <= extent) return;
        // The offset over the scrollable distance gives a value from 0 to 1. With range 3000,
        // extent 1000 and offset 500 this is 0.25; in a 1000 px view with a 96 px thumb the top is
        // then 0.25 * 904 = 226.
        float fraction = recyclerView.computeVerticalScrollOffset() / (float) (range - extent);
        float top = fraction * (recyclerView.getHeight() - thumbHeight);
        thumbRect.set(recyclerView.getWidth() - thumbWidth, top, recyclerView.getWidth(), top + thumbHeight);
        canvas.drawRoundRect(thumbRect, thumbWidth / 2f, thumbWidth / 2f, thumbPaint);

        if (dragging) {
            CharSequence title = sectionTitle();
            if (title != null && title.length() > 0) {
                String text = title.toString();
                float textWidth = textPaint.measureText(text);
                // The thumb width doubles as padding. The bubble sits that far left of the thumb,
                // is as wide as the text plus padding on both sides, and shares the thumb's top
                // edge.
                float padding = thumbWidth;
                float right = thumbRect.left - padding;
                RectF bubble = new RectF(right - textWidth - 2 * padding, top,
                        right, top + textPaint.getTextSize() + 2 * padding);
                canvas.drawRoundRect(bubble, padding, padding, bubblePaint);
                canvas.drawText(text, bubble.left + padding, bubble.bottom - padding - textPaint.descent(), textPaint);
            }
        }
    }

    /** Returns true while the touch belongs to the thumb. */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down counts as a grab only if the list can scroll, x falls in the rightmost
                // three thumb widths and y lies within the last drawn thumb. The wider x band
                // makes the narrow thumb easier to hit.
                if (recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent()
                        && event.getX() >= recyclerView.getWidth() - 3 * thumbWidth
                        && event.getY() >= thumbRect.top && event.getY() <= thumbRect.bottom) {
                    dragging = true;
                    // Stops ancestor views from intercepting the rest of the gesture while the
                    // thumb is held.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                // Redraws so the section bubble goes away now that dragging is false.
                recyclerView.invalidate();
                return true;
            default:
                return dragging;
        }
    }

    private void scrollTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        // The touch y as a share of the view height, clamped to 0..1, picks the item at that share
        // of the count. With 50 items, y 300 in a 600 px view gives 25; y at the bottom gives 50,
        // which the min holds to 49.
        float fraction = Math.max(0f, Math.min(1f, y / recyclerView.getHeight()));
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        recyclerView.scrollToPosition(position);
        recyclerView.invalidate();
    }

    private CharSequence sectionTitle() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof SectionTitleProvider) || recyclerView.getChildCount() == 0) return null;
        // The title comes from the first attached child view, not from the item under the thumb.
        int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        // A child that has no adapter position yields no title.
        if (position == RecyclerView.NO_POSITION) return null;
        return ((SectionTitleProvider) adapter).getSectionHeaderTitle(position);
    }
}
