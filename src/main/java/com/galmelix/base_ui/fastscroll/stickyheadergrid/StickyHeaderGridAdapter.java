package com.galmelix.base_ui.fastscroll.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Adapter of a sectioned grid: each section is one header row followed by its items. A subclass
 * names the sections and binds headers and items by section and position within the section;
 * this class maps them to flat adapter positions. The layout is read from the subclass when first
 * needed and again after notifyAllSectionsDataSetChanged or notifySectionDataSetChanged, so a
 * change of counts shows only after one of those.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /** Adapter position of each section's header; the last entry is the item count. */
    private int[] sectionStarts;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int position);

    private int[] starts() {
        if (sectionStarts == null) {
            int count = getSectionCount();
            int[] starts = new int[count + 1];
            for (int i = 0; i < count; i++) {
                starts[i + 1] = starts[i] + 1 + getSectionItemCount(i);
            }
            sectionStarts = starts;
        }
        return sectionStarts;
    }

    /** The section of an adapter position, or -1 when the position is outside the list. */
    public int getAdapterPositionSection(int position) {
        int[] starts = starts();
        if (position < 0 || position >= starts[starts.length - 1]) return -1;
        int index = Arrays.binarySearch(starts, position);
        // A miss gives the insertion point, one past the section that holds the position.
        return index >= 0 ? index : -index - 2;
    }

    /** The position within its section of an item's adapter position; -1 for a header. */
    int getItemSectionOffset(int section, int position) {
        return position - starts()[section] - 1;
    }

    @Override
    public int getItemCount() {
        int[] starts = starts();
        return starts[starts.length - 1];
    }

    @Override
    public int getItemViewType(int position) {
        int section = getAdapterPositionSection(position);
        return getItemSectionOffset(section, position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset);
        }
    }

    /** Rereads every section and rebinds everything. */
    public void notifyAllSectionsDataSetChanged() {
        sectionStarts = null;
        notifyDataSetChanged();
    }

    /**
     * Rereads the sections and rebinds one section's header and items; when its size changed, the
     * whole list is rebound.
     */
    public void notifySectionDataSetChanged(int section) {
        int[] old = starts();
        sectionStarts = null;
        if (Arrays.equals(old, starts())) {
            notifyItemRangeChanged(old[section], old[section + 1] - old[section]);
        } else {
            notifyDataSetChanged();
        }
    }

    public void notifySectionHeaderChanged(int section) {
        notifyItemChanged(starts()[section]);
    }

    public void notifySectionItemChanged(int section, int position) {
        notifyItemChanged(starts()[section] + 1 + position);
    }

    /** Rebinds a section's items, not its header. */
    public void notifySectionItemsChanged(int section) {
        int[] starts = starts();
        notifyItemRangeChanged(starts[section] + 1, starts[section + 1] - starts[section] - 1);
    }

    /** Holder of a section header row. */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Holder of one grid cell. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
