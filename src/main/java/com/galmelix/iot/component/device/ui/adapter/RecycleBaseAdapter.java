/*
 * Generic RecyclerView adapter base that keeps a list of items and can add one extra footer row at
 * position items.size() showing a no-data text. Every mutator calls notifyDataSetChanged after
 * changing items, and setShowFooter toggles the footer with an insert or remove notification.
 * Subclasses supply their own view types and holders, while the base class only creates and binds
 * the footer and makes it span the full width in grid and staggered-grid layouts. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder treat position items.size() as the
 * footer only while showFooter is true.
 */
package com.galmelix.iot.component.device.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.ui.holder.BaseNoDataHolder;

import java.util.ArrayList;

/**
 * 通用Adapter
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context context;
    public ArrayList<T> items;
    public boolean showFooter = false; // show the text line if true
    /**
     * While showFooter is true, any subclass view type equal to this value would be created as a
     * footer.
     */
    public static final int VIEW_TYPE_FOOTER = 10000;


    public RecycleBaseAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }

    /**
     * A null or empty list is ignored, so it triggers no refresh.
     */
    public void addAll(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * As with addAll, a null or empty list is ignored, which leaves the current items in place
     * instead of clearing them.
     */
    public void replaceAll(ArrayList<T> list) {
        if (list != null && list.size() > 0) {
            if (items != null) {
                items.clear();

            }
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void addFirst(T item) {
        if (items != null) {
            items.add(0, item);
            notifyDataSetChanged();
        }
    }

    /**
     * ArrayList.add throws IndexOutOfBoundsException unless 0 <= position <= items.size().
     */
    public void insertItem(int position, T item) {
        if (items != null) {
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null only when items is null; an out-of-range pos throws from ArrayList.get.
     */
    public T getItem(int pos) {
        T item = null;
        if (items != null) {
            item = items.get(pos);
        }
        return item;
    }

    public View inflateView(Context context, int layoutID, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutID, parent, attachToRoot);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Under a StaggeredGridLayoutManager the footer holder is marked full span, so it fills a
        // whole row across all columns.
        if (showFooter && holder instanceof BaseNoDataHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp)
                        .setFullSpan(true);
            }
        }
        super.onViewAttachedToWindow(holder);
    }


    @Override
            /**
             * 重置LayoutManager的span size，实现空视图占位
             */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With spanCount 3 and 4 items, position 4 is the footer and gets span 3.
                    // Every other position uses the previous lookup, or 1 if there was none. No
                    // full-width span is applied while items is empty.
                    if (RecycleBaseAdapter.this.showFooter && items != null
                            && items.size() > 0 && position == items.size()) {
                        return gridManager.getSpanCount();
                    }
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is built here, and any other type throws, so subclasses must
        // override this to create holders for their own types.
        if (showFooter && viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.component_devices_item_no_data_layout,
                            parent, false);
            return new BaseNoDataHolder(view);
        }
        throw new RuntimeException("No such viewType error:" + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only the footer; subclasses bind their own rows.
        if (showFooter && position == items.size() && holder instanceof BaseNoDataHolder) {
            BaseNoDataHolder dataHolder = (BaseNoDataHolder) holder;
            dataHolder.emptyText.setVisibility(View.VISIBLE);
            dataHolder.emptyText.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        if (showFooter) {
            return items != null ? items.size() + 1 : 1;
        } else {
            return items != null ? items.size() : 0;
        }
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // The footer row sits at position items.size().
        if (showFooter) {
            this.notifyItemInserted(items.size());
        } else {
            this.notifyItemRemoved(items.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (showFooter && position == items.size()) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    public boolean isShowFooter() {
        return showFooter;
    }
}
