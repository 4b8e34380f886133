/*
 * Wraps the given adapter so that header rows take positions 0 to the header count minus one.
 * Every position of the wrapped adapter is shifted by that count: calls going down subtract it,
 * and change notices coming up add it. Each header index has its own view type, so one header's
 * holder is not reused for another. For a grid layout manager, the span lookup is wrapped so that
 * each header fills a row.
 */
package com.galmelix.base_ui.headerviewadapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views above its adapter's rows. The adapter set here is wrapped,
 * so the adapter's row i sits at list position i + number of headers; in a grid each header takes
 * the whole width.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Read by both the list and its wrapper; any position below this size is a header.
     */
    private final List<View> headerViews = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter never goes on the list directly; null clears the wrapper too.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // The new header goes at the end of the header block, just before the wrapped adapter's
        // first row. Headers added before setAdapter need no notice, because the wrapper counts
        // headerViews when asked.
        if (headerAdapter != null) headerAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup in place when the manager is set is kept and called with header-free
            // positions, so it sees the same positions as the wrapped adapter. A lookup set on the
            // grid later replaces this wrapper.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < headerViews.size()) return grid.getSpanCount();
                    return old.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    /** View types below this belong to headers: TYPE_HEADER - index. */
    private static final int TYPE_HEADER = -2000;

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Range notices are shifted by the header count so they name the same rows in
                    // the outer list: with 2 headers, a change to inner row 3 becomes position 5.
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is passed on as a full change rather than shifted like the other
                    // notices.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header i gets type TYPE_HEADER - i, so -2000 for the first and -2001 for the second;
            // onCreateViewHolder reverses this.
            if (position < headerViews.size()) return TYPE_HEADER - position;
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Turns a header type back into its index; other types go to the wrapped adapter.
            int index = TYPE_HEADER - viewType;
            if (viewType <= TYPE_HEADER && index < headerViews.size()) {
                View header = headerViews.get(index);
                // A header view can only have one parent; a recycled holder may still hold it.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // The frame spans the list width, and the header keeps its own params inside it.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                frame.addView(header);
                return new ViewHolder(frame) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header content is fixed when the holder is created, so there is nothing to bind.
            if (position < headerViews.size()) return;
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            // Headers have no stable id; rows keep the wrapped adapter's ids.
            if (position < headerViews.size()) return NO_ID;
            return inner.getItemId(position - headerViews.size());
        }
    }
}
