package com.galmelix.base_ui.fastscroll.stickyheadergrid;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid for a StickyHeaderGridAdapter: each section header takes a whole row, and its items fill
 * the rows below it with the spans that the SpanSizeLookup gives by section and position. Headers
 * scroll with the list. With another adapter every position counts as an item of section 0.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    /** Span of an item, by its section and its position within the section. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int section, int position);
    }

    private SpanSizeLookup spanSizeLookup;
    private RecyclerView.Adapter adapter;

    public StickyHeaderGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!(adapter instanceof StickyHeaderGridAdapter)) {
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(0, position);
                }
                StickyHeaderGridAdapter gridAdapter = (StickyHeaderGridAdapter) adapter;
                int section = gridAdapter.getAdapterPositionSection(position);
                int offset = gridAdapter.getItemSectionOffset(section, position);
                if (offset < 0) return getSpanCount();
                return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(section, offset);
            }
        };
        // Spans are looked up once per position; the grid drops the cache on each data change.
        lookup.setSpanIndexCacheEnabled(true);
        super.setSpanSizeLookup(lookup);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        getSpanSizeLookup().invalidateSpanIndexCache();
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
        getSpanSizeLookup().invalidateSpanIndexCache();
    }
}
