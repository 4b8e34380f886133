/*
 * Draws a ViewPager's tab row as a horizontal LinearLayout of TextViews, one per adapter page, and
 * paints a rounded bar under the current tab. setUpViewPager builds the tabs and subscribes to the
 * pager. onPageScrolled stores a position and a fraction that dispatchDraw blends between two
 * tabs, while onPageSelected moves the highlight through updateTabs. The style setters each store
 * a value and then restyle or redraw, so they can be called before or after setUpViewPager.
 */
package com.galmelix.iot.component_picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row for a ViewPager: one title per page from the adapter's page titles, the selected one in
 * its own color and size, and a bar under it that follows the pager while it scrolls. A tap on a
 * title shows its page. Text sizes are in sp, the padding and bar sizes in pixels.
 */
public class NiceViewPagerIndicator extends LinearLayout {

    /** How wide the bar is: FIXED uses setIndicatorWidth, EQUAL_TEXT the selected title's text. */
    public enum IndicatorType {
        FIXED, EQUAL_TEXT
    }

    /**
     * Fill for the bar; anti-aliasing smooths its rounded ends.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so dispatchDraw allocates nothing per frame.
     */
    private final RectF indicatorRect = new RectF();
    private IndicatorType indicatorType = IndicatorType.FIXED;
    private int indicatorWidth;
    private int indicatorHeight;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private float textSize = 15;
    private float selectedTextSize = 15;
    private int textPadding;
    /**
     * Index of the highlighted tab; it changes only when a page is selected, not while dragging.
     */
    private int selected;
    /**
     * scrollPosition is the page at the left of the current scroll and scrollOffset, from 0 to 1,
     * is how far it has moved toward the next page; both come from onPageScrolled.
     */
    private int scrollPosition;
    private float scrollOffset;

    public NiceViewPagerIndicator(Context context) {
        this(context, null);
    }

    public NiceViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Defaults of 15dp by 3dp converted to pixels, so at density 2 the bar is 30 by 6 px; the
        // setters later take pixels directly.
        indicatorWidth = (int) (15 * density);
        indicatorHeight = (int) (3 * density);
        indicatorPaint.setColor(0xFFFCD93D);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorType(IndicatorType type) {
        indicatorType = type;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setTextSize(float size) {
        textSize = size;
        updateTabs();
    }

    public void setSelectedTextSize(float size) {
        selectedTextSize = size;
        updateTabs();
    }

    public void setTextPadding(int padding) {
        textPadding = padding;
        updateTabs();
    }

    /**
     * Builds one title per page of the pager's adapter, so it must run after setAdapter.
     */
    public void setUpViewPager(final ViewPager viewPager) {
        // Drops tabs from any earlier call so the row matches the adapter's current count; a null
        // adapter leaves the row empty.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Copy of the loop index for the click lambda, which needs an effectively final value.
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            // Each tab is as wide as its text plus padding and fills the row's height; the row
            // does not spread tabs out.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Starts the highlight and the bar on the pager's current page, because no scroll callback
        // has arrived yet.
        selected = viewPager.getCurrentItem();
        scrollPosition = selected;
        scrollOffset = 0;
        updateTabs();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only records the scroll; the bar moves on the next draw without restyling the
                // titles.
                scrollPosition = position;
                scrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // A selection changes colors and sizes, so every title is restyled.
                selected = position;
                updateTabs();
            }
        });
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast, so any view other than a TextView added to this layout would
            // throw a ClassCastException here.
            TextView tab = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            // TextView.setTextSize(float) takes sp, so the default 15 means 15sp.
            tab.setTextSize(isSelected ? selectedTextSize : textSize);
            // The padding is in pixels on both sides; it widens each tab and so moves the tab
            // centers the bar travels between.
            tab.setPadding(textPadding, 0, textPadding, 0);
        }
        invalidate();
    }

    /**
     * The bar is drawn behind the titles at the bottom edge, between the tab under scrollPosition
     * and the next one by scrollOffset.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Skips the bar when there are no tabs, or when the pager reports a page beyond the last
        // tab.
        if (getChildCount() > 0 && scrollPosition < getChildCount()) {
            View tab = getChildAt(scrollPosition);
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            float width = barWidth((TextView) tab);
            // Blends toward the next tab only during a scroll; on the last tab the bar stays put.
            // Example: centers 50 and 150 at offset 0.25 give 50 + 100 × 0.25 = 75, and EQUAL_TEXT
            // widths 30 and 50 at offset 0.5 give 40.
            if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
                View next = getChildAt(scrollPosition + 1);
                center += ((next.getLeft() + next.getRight()) / 2f - center) * scrollOffset;
                width += (barWidth((TextView) next) - width) * scrollOffset;
            }
            // The bar rests on the bottom padding edge and grows upward by indicatorHeight.
            float bottom = getHeight() - getPaddingBottom();
            indicatorRect.set(center - width / 2, bottom - indicatorHeight, center + width / 2, bottom);
            // A corner radius of half the height gives fully round ends, and drawing before
            // super.dispatchDraw keeps the titles on top of the bar.
            canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
        }
        super.dispatchDraw(canvas);
    }

    private float barWidth(TextView tab) {
        if (indicatorType == IndicatorType.EQUAL_TEXT) {
            // Measures with the tab's own paint, so the selected title's larger text size gives a
            // wider bar.
            return tab.getPaint().measureText(tab.getText().toString());
        }
        return indicatorWidth;
    }
}
