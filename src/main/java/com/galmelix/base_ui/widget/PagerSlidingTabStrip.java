/*
 * Builds one equal-width TextView tab for each page of the pager's adapter when setViewPager is
 * called, and keeps the current page's tab black and all others gray by listening for page
 * changes. A tapped tab goes to the listener if one is set when it is tapped, else it switches the
 * pager itself. The tabs are built only by setViewPager, so calling it again is what rebuilds
 * them.
 */
package com.galmelix.base_ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page title: the current page's tab is highlighted, and
 * a tapped tab is reported to the OnTabPageSelectedListener (or selects its page when none).
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface OnTabPageSelectedListener {
        void onTabPageSelected(int position);
    }

    public ViewPager pager;
    public OnTabPageSelectedListener listener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabPageSelected(OnTabPageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * With a null adapter the count is 0 and the strip stays empty.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        // Drops the tabs of an earlier call so the children stay one TextView per page, which
        // highlight relies on when it casts each child.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the index, so each click handler reports its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setViewPager still
                    // takes over taps.
                    if (listener != null) {
                        listener.onTabPageSelected(position);
                    } else {
                        PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; with three pages each tab gets a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colors the starting page, since onPageSelected fires only on a later change.
        highlight(pager.getCurrentItem());
    }

    /**
     * A position with no tab leaves every tab gray.
     */
    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }
}
