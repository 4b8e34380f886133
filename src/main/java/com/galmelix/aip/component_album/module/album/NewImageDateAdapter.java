/*
 * Feeds a sticky-header grid of MemoryMediaPageInfoBean pages, each a date section whose items are
 * MemoryMediaInfoBean entries. A page whose date equals "noMore" is bound as an end-of-list marker
 * showing only a tip. The header's action button has four possible states, chosen from the page's
 * selection flag, selectMode and whether type is "local". Items show a thumbnail, fall back to
 * thumbUrl when path is empty, and show a play badge and duration for type 2. Clicks are reported
 * to the MediaItemListener by section and position, and each item records its section on the bean
 * as it is bound.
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

import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;
import com.galmelix.aip.component_album.http.bean.MemoryMediaPageInfoBean;
import com.galmelix.base_ui.fastscroll.FastScroller;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridAdapter;
import com.galmelix.iot.component_album.R;

import java.util.List;

import unnamed.MediaItemListener;
import unnamed.DateUtil;
import unnamed.ImageLoaderManager;
import unnamed.MediaJsonParser;

public class NewImageDateAdapter extends StickyHeaderGridAdapter implements FastScroller.SectionTitleProvider {

    public List<MemoryMediaPageInfoBean> memoryMediaPages;

    public boolean selectMode = false;

    public Context context;

    /**
     * Compared with "local" to enable the upload/uploaded header states; it must be non-null
     * whenever a header is bound outside select mode with its page unselected.
     */
    public String type;


    public MediaItemListener listener;

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

    }

    public NewImageDateAdapter(Context context, String type, List<MemoryMediaPageInfoBean> datesInfos, MediaItemListener mlistener) {
        this.context = context;
        this.memoryMediaPages = datesInfos;
        this.listener = mlistener;
        this.type = type;
    }


    @Override
    public int getSectionCount() {
        return memoryMediaPages.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return memoryMediaPages.get(section).getMedias().size();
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
     * Views that the marker branch hides are shown again in the other branch, so a recycled marker
     * holder still displays a normal header correctly.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int section) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
        MemoryMediaPageInfoBean memoryMediaPageInfoBean = memoryMediaPages.get(section);

        // Calling equals on the literal keeps a null date from throwing; such a page is treated as
        // an ordinary section.
        if("noMore".equals(memoryMediaPageInfoBean.getDate())){
            holder.noMoreTipsText.setVisibility(View.VISIBLE);
            holder.selectLayout.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);
        }else{
            holder.noMoreTipsText.setVisibility(View.GONE);
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            // Unlike ImageDateAdapter, the time is already a long, so there is no "unknown" date
            // branch.
            long dateS = memoryMediaPageInfoBean.getDateTime();
            String date = "";
            String format = context.getString(R.string.component_album_format_yymmdd);
            if (DateUtil.isSameDay(System.currentTimeMillis(), dateS)) {
                format = context.getString(R.string.component_album_format_mmdd);
            }

            date = DateUtil.formatDate(dateS,format ) + " " + DateUtil.formatTime(dateS);

            holder.dateText.setText(date);
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener(NewImageDateAdapter.this).onHeaderClick(v, section);
                }
            });

            // Enabled state and text colour are reset on every bind because a recycled holder may
            // still carry the disabled grey look of an all-uploaded section.
            holder.selectLayout.setEnabled(true);

            holder.selectText.setTextColor(context.getResources().getColor(R.color.component_album_c506cf4));
            // Priority order: a selected page shows "cancel"; otherwise select mode shows
            // "select"; otherwise a "local" adapter shows "uploaded" or "upload"; any other type
            // shows "select".
            boolean isSelect = memoryMediaPageInfoBean.isSelect();
            if(isSelect){
                holder.selectText.setText(context.getString(R.string.component_album_cancel_select));
                holder.selectText.setBackground(null);
            }else{
                if(selectMode){
                    holder.selectText.setText(context.getString(R.string.component_album_select));
                    holder.selectText.setBackground(null);
                }else{

                    if(type.equals("local") ){
                        // A section counts as uploaded only when every media item has a non-empty
                        // local mark.
                        boolean isAllUploaded = isSectionAllUploaded(section);
                        if(isAllUploaded){
                            holder.selectText.setText(context.getString(R.string.component_album_had_upload));
                            holder.selectText.setBackground(null);
                            holder.selectText.setTextColor(context.getResources().getColor(R.color.component_album_bcc1cd));
                            // Disabling the layout stops header clicks for a section that has
                            // nothing left to upload.
                            holder.selectLayout.setEnabled(false);
                        }else{
                            holder.selectText.setText(context.getString(R.string.component_album_upload));
                            // Only the upload state gets a background; every other branch clears
                            // it, so a recycled holder does not keep it.
                            holder.selectText.setBackground(context.getResources().getDrawable(R.drawable.component_album_shape_upload_bg));
                        }
                    }else{
                        holder.selectText.setText(context.getString(R.string.component_album_select));
                        holder.selectText.setBackground(null);
                    }

                }
            }
        }



    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int position) {
        MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
        final MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaPages.get(section).getMedias().get(position);
        // The bean is told which section it belongs to, refreshed on each bind.
        memoryMediaInfoBean.setParetnPos(section);
        boolean isChecked = memoryMediaInfoBean.isChecked;
        holder.selectIcon.setSelected(isChecked);

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(NewImageDateAdapter.this).onItemSelectClick(v, section, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(NewImageDateAdapter.this).onItemClick(v, section, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getListener(NewImageDateAdapter.this).onItemLongClick(v, section, position);
                return true;
            }
        });

        // Same last-row rule as ImageDateAdapter: with 5 items, positions 3 and 4 are in row 2,
        // which is ceil(5 / 3), so they get the 20dp bottom gap.
        int index = position +1;
        int with;
        // the last row of a section gets a larger bottom margin
        if(Math.ceil((float) index / (float) 3 ) == Math.ceil((float) memoryMediaPages.get(section).getMedias().size() / (float) 3)){
            with = MediaJsonParser.toPx(context, 20);
        }else{
            with = MediaJsonParser.toPx(context, 2);
        }

        // Left column (position % 3 == 0) pads right, right column ((position + 1) % 3 == 0) pads
        // left, and the middle pads both sides, giving 2dp between neighbours. For example,
        // position 4 gives 4 % 3 = 1 and 5 % 3 = 2, so it is padded as the middle column.
        if (position % 3 == 0) {
            holder.itemView.setPadding(0, 0, MediaJsonParser.toPx(context, 1), with);
        } else if ((position + 1) % 3 == 0) {
            holder.itemView.setPadding(MediaJsonParser.toPx(context, 1), 0, 0, with);
        } else {
            // middle column
            holder.itemView.setPadding(MediaJsonParser.toPx(context, 1), 0, MediaJsonParser.toPx(context, 1), with);
        }

        if(selectMode){
            holder.selectLayout.setVisibility(View.VISIBLE);
        }else{
            holder.selectLayout.setVisibility(View.INVISIBLE);
        }

        // A type of 2 is shown as a video; a duration of 0 hides the duration text but keeps the
        // play icon.
        if(memoryMediaInfoBean.getType() == 2){
            holder.playIcon.setVisibility(View.VISIBLE);
            if(memoryMediaInfoBean.getDuration() != 0L){
                holder.durationText.setVisibility(View.VISIBLE);
                String duration = DateUtil.formatDuration(memoryMediaInfoBean.getDuration());
                holder.durationText.setText(duration);
            }else{
                holder.durationText.setVisibility(View.GONE);
            }

        }else{
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }

        memoryMediaInfoBean.getLocalMark();
        if(memoryMediaInfoBean.isUpload()){
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_album_ic_clouded));
        }else{
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_album_ic_clouded));
        }

        // path is preferred, and thumbUrl is used when path is null or empty.
        String showUrl = memoryMediaInfoBean.path;
        if(TextUtils.isEmpty(showUrl)){
            showUrl = memoryMediaInfoBean.thumbUrl;
        }

        ImageLoaderManager.getInstance().load(showUrl).placeholder(R.drawable.component_album_ic_photolist_photo).error(R.drawable.component_album_ic_photolist_photo).thumbnail(0.1f).into(holder.imageView);



    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static inner classes, so each holder keeps a reference to its adapter.
     */
    public class MyHeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {

        public RelativeLayout selectLayout;

        public TextView selectText;

        public TextView dateText;

        public TextView noMoreTipsText;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.rl_select);
            dateText = itemView.findViewById(R.id.tv_date);
            selectText = itemView.findViewById(R.id.tv_select);
            noMoreTipsText = itemView.findViewById(R.id.noMoreTips);
        }

    }

    public class MyItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        public ImageView imageView;
        public RelativeLayout selectLayout;

        public ImageView selectIcon;

        public ImageView playIcon;

        public TextView durationText;

        public ImageView statusIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            selectLayout = itemView.findViewById(R.id.rl_select);
            selectIcon = itemView.findViewById(R.id.iv_select);
            playIcon = itemView.findViewById(R.id.iv_play);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }

    }

    /**
     * The listener is read when a click happens, so replacing the field reaches views that are
     * already bound.
     */
    public static MediaItemListener getListener(NewImageDateAdapter imageDateAdapter){
        return imageDateAdapter.listener;
    }

    /**
     * Formats the page time with the same today/other-day rule as the header, for the fast
     * scroller bubble.
     */
    @Override
    public CharSequence getSectionHeaderTitle(int position) {
        int section = getAdapterPositionSection(position);
        MemoryMediaPageInfoBean memoryMediaPageInfoBean = memoryMediaPages.get(section);
        long dateS = memoryMediaPageInfoBean.getDateTime();
        String date = "";
        String format = context.getString(R.string.component_album_format_yymmdd);
        if (DateUtil.isSameDay(System.currentTimeMillis(), dateS)) {
            format = context.getString(R.string.component_album_format_mmdd);
        }

        date = DateUtil.formatDate(dateS,format ) + " " + DateUtil.formatTime(dateS);


        return date;
    }

    /**
     * Returns true only if no media in the page has an empty local mark, and stops at the first
     * one that does; an empty page returns true.
     */
    private boolean isSectionAllUploaded(int pos){
        boolean isAllUpload = true;

        List<MemoryMediaInfoBean> medias = memoryMediaPages.get(pos).getMedias();
        for(MemoryMediaInfoBean memoryMediaInfoBean : medias){
            if(TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())){
                isAllUpload = false;
                break;
            }
        }

        return isAllUpload;
    }
}
