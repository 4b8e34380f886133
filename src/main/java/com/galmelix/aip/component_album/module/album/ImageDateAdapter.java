/*
 * Feeds a sticky-header grid where each section is a DateImageInfo and its items are that
 * section's ImageItems, read live from the list the caller passed in. Headers show the section's
 * date and a select or cancel label, and items show a thumbnail, a checked state and, for videos,
 * a play icon and duration. Every click is forwarded to the MediaItemListener as a section and
 * position, so the caller changes the data and then asks the grid to rebind. selectMode is read
 * only during binding, so changing it has no visible effect until items are rebound. Item spacing
 * assumes a grid three columns wide.
 */
package com.galmelix.aip.component_album.module.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.aip.component_album.http.bean.DateImageInfo;
import com.galmelix.aip.component_album.http.bean.ImageItem;
import com.galmelix.base_ui.fastscroll.FastScroller;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridAdapter;
import com.galmelix.iot.component_album.R;

import java.util.List;

import unnamed.MediaItemListener;
import unnamed.DateUtil;
import unnamed.ImageLoaderManager;
import unnamed.MediaJsonParser;

public class ImageDateAdapter  extends StickyHeaderGridAdapter implements FastScroller.SectionTitleProvider {

    /**
     * The caller's list is held by reference, so section and item counts follow any changes the
     * caller makes to it.
     */
    public List<DateImageInfo> dateImageInfos;

    /**
     * Read at bind time to show or hide each item's select overlay; setSelectMode does not trigger
     * a rebind.
     */
    public boolean selectMode = false;

    public Context context;

    public MediaItemListener listener;

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

    }

    public ImageDateAdapter(Context context, List<DateImageInfo> datesInfos, MediaItemListener mlistener) {
        this.context = context;
        this.dateImageInfos = datesInfos;
        this.listener = mlistener;
    }


    @Override
    public int getSectionCount() {
        return dateImageInfos.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return dateImageInfos.get(section).getItems().size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_album_item_header_layout, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_album_item_image_layout, parent, false);
        return new MyItemViewHolder(view);
    }

    /**
     * getDate holds epoch milliseconds as text; an empty value shows the "unknown" label, and a
     * non-numeric value makes Long.parseLong throw.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int section) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
        DateImageInfo dateImageInfo = dateImageInfos.get(section);
        String dateS = dateImageInfo.getDate();
        String date = "";
        if (TextUtils.isEmpty(dateS)) {
            date = context.getString(R.string.component_album_un_know);
        } else {
            String format = context.getString(R.string.component_album_format_yymmdd);
            // Dates falling on the current day use the shorter month-day pattern instead of the
            // full year pattern.
            if (DateUtil.isSameDay(System.currentTimeMillis(), Long.parseLong(dateS))) {
                format = context.getString(R.string.component_album_format_mmdd);
            }

            date = DateUtil.formatDate(Long.parseLong(dateS),format ) + " " + DateUtil.formatTime(Long.parseLong(dateS));
        }
        holder.dateText.setText(date);
        // The listener is set on every bind because holders are recycled; the final section keeps
        // each click tied to this header.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(ImageDateAdapter.this).onHeaderClick(v, section);
            }
        });

        // The label offers "cancel" once the section is marked selected, and "select" otherwise.
        boolean isSelect = dateImageInfo.isSelect();
        if(isSelect){
            holder.selectText.setText(context.getString(R.string.component_album_cancel_select));
        }else{
            holder.selectText.setText(context.getString(R.string.component_album_select));
        }

    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int position) {
        MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
        final ImageItem imageItem = dateImageInfos.get(section).getItems().get(position);

        // thumbnail(0.1f) first shows a copy at one tenth of the size, and the placeholder
        // drawable also stands in on error.
        ImageLoaderManager.getInstance().load(imageItem.path).placeholder(R.drawable.component_album_ic_photolist_photo).error(R.drawable.component_album_ic_photolist_photo).thumbnail(0.1f).into(holder.imageView);

        boolean isChecked = imageItem.isChecked;
        holder.selectIcon.setSelected(isChecked);

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(ImageDateAdapter.this).onItemSelectClick(v, section, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(ImageDateAdapter.this).onItemClick(v, section, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getListener(ImageDateAdapter.this).onItemLongClick(v, section, position);
                return true;
            }
        });

        // Row numbers are ceil(index / 3) with a 1-based index. When the item's row equals the
        // section's last row it gets a 20dp bottom gap. With 7 items, position 6 (index 7) is in
        // row 3, which is the last row, while position 5 is in row 2 and gets 2dp.
        int index = position +1;
        int with;
        // the last row of a section gets a larger bottom margin
        if(Math.ceil((float) index / (float) 3 ) == Math.ceil((float) dateImageInfos.get(section).getItems().size() / (float) 3)){
            with = MediaJsonParser.toPx(context, 20);
        }else{
            with = MediaJsonParser.toPx(context, 2);
        }

        // (position + 2) % 3 == 0 holds for positions 1, 4 and 7, the middle column, which gets
        // 2dp on each side; the outer columns get no horizontal padding.
        if(position != 0 && ((position + 2) % 3 == 0)){
            holder.itemView.setPadding(MediaJsonParser.toPx(context, 2), 0, MediaJsonParser.toPx(context, 2), with);

        }else{
            holder.itemView.setPadding(0, 0, 0, with);
        }

        // INVISIBLE rather than GONE keeps the overlay's space, so toggling select mode does not
        // shift the layout.
        if(selectMode){
            holder.selectLayout.setVisibility(View.VISIBLE);
        }else{
            holder.selectLayout.setVisibility(View.INVISIBLE);
        }

        if(imageItem.isVideo()){
            holder.playIcon.setVisibility(View.VISIBLE);
            // The duration is shown only when present, and is parsed as a long before formatting.
            if(!TextUtils.isEmpty(imageItem.getDuration())){
                holder.durationText.setVisibility(View.VISIBLE);
                String duration = DateUtil.formatDuration(Long.parseLong(imageItem.getDuration()));
                holder.durationText.setText(duration);
            }else{
                holder.durationText.setVisibility(View.GONE);
            }

        }else{
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Ids are plain positions, so they do not follow an item when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class MyHeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {

        public RelativeLayout selectLayout;

        public TextView selectText;

        public TextView dateText;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.rl_select);
            dateText = itemView.findViewById(R.id.tv_date);
            selectText = itemView.findViewById(R.id.tv_select);

        }

    }

    public static class MyItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        public ImageView imageView;
        public RelativeLayout selectLayout;

        public ImageView selectIcon;

        public ImageView playIcon;

        public TextView durationText;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            selectLayout = itemView.findViewById(R.id.rl_select);
            selectIcon = itemView.findViewById(R.id.iv_select);
            playIcon = itemView.findViewById(R.id.iv_play);
            durationText = itemView.findViewById(R.id.tv_duration);
        }

    }

    /**
     * The listener is looked up when a click happens, not when the item is bound, so replacing the
     * field affects existing views.
     */
    public static MediaItemListener getListener(ImageDateAdapter imageDateAdapter){
        return imageDateAdapter.listener;
    }

    /**
     * Maps the flat adapter position to its section and formats that section's date exactly as the
     * header does, for the fast scroller's bubble.
     */
    @Override
    public CharSequence getSectionHeaderTitle(int position) {
        int section = getAdapterPositionSection(position);
        DateImageInfo dateImageInfo = dateImageInfos.get(section);
        String dateS = dateImageInfo.getDate();
        String date = "";
        if (TextUtils.isEmpty(dateS)) {
            date = context.getString(R.string.component_album_un_know);
        } else {
            String format = context.getString(R.string.component_album_format_yymmdd);
            if (DateUtil.isSameDay(System.currentTimeMillis(), Long.parseLong(dateS))) {
                format = context.getString(R.string.component_album_format_mmdd);
            }
            date = DateUtil.formatDate(Long.parseLong(dateS), format)+ " " + DateUtil.formatTime(Long.parseLong(dateS));
        }
        return date;
    }
}
