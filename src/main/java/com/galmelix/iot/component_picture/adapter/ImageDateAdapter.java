/*
 * Shows media grouped by date in a grid with sticky date headers. Each section is one
 * MemoryMediaDateInfoBean and each cell is one of its MemoryMediaInfoBean entries, and the spacing
 * math assumes three cells per row. Header and cell binding both read the selectMode flag and the
 * mediaType string, which decide which buttons and status icons appear, but they read them only
 * when a view is bound. Taps on headers, cells and select icons go to the ImageDateClickListener
 * with the section and position captured at bind time. The list passed in is kept as is and
 * getDateList returns that same list, so a caller that changes it must refresh the adapter.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.base_ui.fastscroll.FastScroller;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridAdapter;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaDateInfoBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import java.text.MessageFormat;
import java.util.List;

import unnamed.DateUtil;
import unnamed.FestivalInfo;
import unnamed.FileUtil;
import unnamed.ImageLoaderManager;
import unnamed.ImageDateClickListener;

public class ImageDateAdapter extends StickyHeaderGridAdapter implements FastScroller.SectionTitleProvider {

    public Context context;
    /**
     * One entry per section; getSectionCount and getSectionItemCount read it directly, so every
     * entry must return a non-null media list.
     */
    public List<MemoryMediaDateInfoBean> dateList;

    public ImageDateClickListener listener;

    //媒体来源,"local"为本地
    public String mediaType;

    public boolean selectMode = false;
    public ImageDateAdapter(Context context,String type, List<MemoryMediaDateInfoBean> mLists,
                            ImageDateClickListener mListener) {
        this.context = context;
        this.dateList = mLists;
        this.listener = mListener;
        this.mediaType = type;
    }

    public boolean getSelectMode(){
        return selectMode;
    }

    /**
     * Only stores the flag and redraws nothing, so the caller must notify the adapter before
     * headers and select icons follow the new mode.
     */
    public void setSelectMode(boolean canSelect){
        this.selectMode = canSelect;
    }

    @Override
    public int getSectionCount() {
        return dateList.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return dateList.get(section).getMedias().size();
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_header_layout, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_image_layout, parent, false);
        return new MyItemViewHolder(view);
    }

    /**
     * Builds the header text from the section date and festival info, then puts the select button
     * in one of four states: already selected shows cancel, select mode shows select, "local"
     * shows either uploaded (disabled) or upload, and anything else shows select.
     */
    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewHolder, final int section) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
        // Clears any click listener left on a recycled header root; only selectLayout takes taps.
        holder.itemView.setOnClickListener(null);

        final MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateList.get(section);
        long dateS = memoryMediaDateInfoBean.getDateTime();

        String format = context.getString(R.string.component_picture_format_yymmdd);
        String formatData =  DateUtil.formatDate(dateS, "yyyy-MM-dd");

        // FestivalInfo gets the section date as yyyy-MM-dd, and its three getters fill the last
        // three slots of the header text.
        FestivalInfo festival = new FestivalInfo();
        festival.setDate(formatData);

        // Dates in the current year use the component_picture_format_mmdd pattern; other dates
        // keep component_picture_format_yymmdd.
        boolean isCurrentY = DateUtil.isSameYear(System.currentTimeMillis(), dateS);
        if (isCurrentY) {
            format = context.getString(R.string.component_picture_format_mmdd);
        }

        String dateSF = DateUtil.formatDate(dateS, format) + " " + DateUtil.getWeekDay(dateS);

        holder.dateText.setText(MessageFormat.format("{0} {1} {2} {3}", dateSF, festival.getSolarFestival(), festival.getLunarFestival(), festival.getSolarTerm()));

        holder.selectLayout.setOnClickListener( v ->  {
            listener.onSectionClick(v, section);
        });
        // Enabled state and text colour are reset before the branches because headers are
        // recycled; without this, a header last bound as fully uploaded (disabled, grey) would
        // stay disabled for the next section.
        holder.selectLayout.setEnabled(true);
        holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_c506cf4));
        boolean isSelect = memoryMediaDateInfoBean.isSelect();
        if (isSelect) {
            holder.selectText.setText(context.getString(R.string.component_picture_cancel_select));
            holder.selectText.setBackground(context.getResources().getDrawable(R.drawable.component_picture_shape_upload_bg));
            holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_c2e344b));
        } else {
            if(selectMode){
                holder.selectText.setText(context.getString(R.string.component_picture_select));
                holder.selectText.setBackground(context.getResources().getDrawable(R.drawable.component_picture_shape_upload_bg));
                holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_c2e344b));
            } else if (mediaType.equals("local")) {
                // Reached only when the section is not selected, select mode is off and mediaType
                // is "local".
                boolean isSectionFinish = isSectionAllUploaded(section);

                if(isSectionFinish){
                    holder.selectText.setText(context.getString(R.string.component_picture_had_upload));
                    holder.selectText.setBackground(null);
                    holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_bcc1cd));
                    // Disabling the layout stops onSectionClick for a section with nothing left to
                    // upload.
                    holder.selectLayout.setEnabled(false);
                } else {
                    holder.selectText.setText(context.getString(R.string.component_picture_upload));
                    holder.selectText.setBackground(context.getResources().getDrawable(R.drawable.component_picture_shape_upload_bg));
                    holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_c2e344b));
                }
            } else {
                holder.selectText.setText(context.getString(R.string.component_picture_select));
                holder.selectText.setBackground(context.getResources().getDrawable(R.drawable.component_picture_shape_upload_bg));
                holder.selectText.setTextColor(context.getResources().getColor(R.color.component_picture_c2e344b));
            }
        }
    }

    /**
     * Binds one cell: stores the section on the bean, wires the three tap handlers, sets grid
     * spacing, the select and play icons and the upload status icon, and then loads the picture.
     */
    @Override
    public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder viewHolder, final int section, final int position) {
        MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
        final MemoryMediaInfoBean memoryMediaInfoBean = dateList.get(section).getMedias().get(position);
        // Each bind writes the section index into the bean through setParetnPos, so the bean holds
        // the section it was last shown in.
        memoryMediaInfoBean.setParetnPos(section);

        //是否选中
        boolean isChecked = memoryMediaInfoBean.isChecked;
        holder.selectIcon.setSelected(isChecked);
        // section and position are captured at this bind, so they describe the list as it was
        // then; if dateList changes without a rebind, they can point at a different item.
        holder.selectIcon.setOnClickListener( v ->  {
            listener.onItemSelectClick(v, section, position);
        });
        holder.picture.setOnClickListener( v ->  {
            listener.onItemClick(v, section, position);
        });
        //长按
        holder.picture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(view, section, position);
                // Returning true consumes the long press, so the picture's ordinary click listener
                // does not also fire for it.
                return true;
            }
        });

        //设置间距
        int margionB = 0;
        // A cell is in the last row when its row number ceil((position+1)/3) equals the row count
        // ceil(size/3). For example, with 7 items there are 3 rows, so position 6 gets 20dp of
        // bottom spacing and position 5 (row 2) gets 2dp.
        if(Math.ceil((float)(position+1)/3) == Math.ceil((float)(dateList.get(section).getMedias().size())/3)){
            margionB = FileUtil.dp2px(context, 20);
        } else {
            margionB = FileUtil.dp2px(context, 2);
        }
        // The column is position mod 3. The left column (0, 3, ...) pads 1dp on the right, the
        // right column (2, 5, ...) pads 1dp on the left, and the middle pads both sides, so
        // neighbouring cells end up 2dp apart.
        if(position%3 ==0){
            holder.itemView.setPadding( 0, 0,FileUtil.dp2px(context, 1), margionB);
        } else if((position+1)%3 ==0){
            holder.itemView.setPadding( FileUtil.dp2px(context, 1), 0, 0, margionB);
        }else{
            holder.itemView.setPadding( FileUtil.dp2px(context, 1), 0, FileUtil.dp2px( context,1), margionB);
        }

        //是否显示片选
        if (selectMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when select mode is
            // off.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }

        //设置播放
        if (memoryMediaInfoBean.getType() == 2) {
            // Items whose type is 2 get the play icon; the duration text appears only when
            // getDuration is non-zero and is formatted by DateUtil.formatDuration.
            holder.playIcon.setVisibility(View.VISIBLE);
            if(memoryMediaInfoBean.getDuration() != 0 ){
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtil.formatDuration(memoryMediaInfoBean.getDuration()));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
        //获取网络地址
        String localMark = memoryMediaInfoBean.getLocalMark();
        //是否上传完成
        int isUpload = memoryMediaInfoBean.getUploadStatus();

        // Stops any rotation started when this recycled holder was bound to an item with status 1,
        // the only branch below that starts one.
        holder.statusIcon.clearAnimation();
        // In "local" mode a non-empty localMark wins over any upload status and shows the clouded
        // icon. Status 1 shows the uploading icon spinning with a linear rotation, status 2 shows
        // the same icon still, and any other status hides it.
        if (mediaType.equals("local")) {
            if (!TextUtils.isEmpty(localMark)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_picture_ic_clouded));
            } else if (isUpload == 1) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_picture_ic_uploading));
                Animation roateAnim = AnimationUtils.loadAnimation(context, R.anim.component_picture_rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                roateAnim.setInterpolator(lin);
                holder.statusIcon.startAnimation(roateAnim);
            } else if (isUpload == 2) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_picture_ic_uploading));
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
        } else {
            // For any other mediaType every cell shows the clouded icon, whatever its localMark or
            // status.
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_picture_ic_clouded));
        }

        // path is preferred and thumbUrl is used only when path is null or empty; the placeholder
        // drawable covers both loading and failure.
        String showUrl = memoryMediaInfoBean.path;
        if(TextUtils.isEmpty(showUrl)){
            showUrl = memoryMediaInfoBean.thumbUrl;
        }
        ImageLoaderManager.getInstance().load(showUrl)
                .placeholder(R.drawable.component_picture_ic_photolist_photo)
                .error(R.drawable.component_picture_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(holder.picture);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the position itself, so they follow a cell's place in the list, not its media.
        return (long) position;
    }

    @Override
    public CharSequence getSectionHeaderTitle(int position) {
        // Supplies the fast scroller's title for an adapter position. The position is mapped to
        // its section, and the result is the same date and weekday as the header, without the
        // festival parts.
        int section = getAdapterPositionSection(position);
        MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateList.get(section);
        long dateS = memoryMediaDateInfoBean.getDateTime();

        String format = context.getString(R.string.component_picture_format_yymmdd);
        boolean isCurrentY = DateUtil.isSameYear(System.currentTimeMillis(), dateS);
        if (isCurrentY) {
            format = context.getString(R.string.component_picture_format_mmdd);
        }

        return DateUtil.formatDate(dateS, format) + " " + DateUtil.getWeekDay(dateS);
    }



    /**
     * Views are looked up once per holder here and reused on every bind.
     */
    public class MyHeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {

        public TextView dateText;
        public RelativeLayout selectLayout;
        public TextView selectText;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            selectText = (TextView) itemView.findViewById(R.id.tv_select);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_select);
        }
    }

    /**
     * statusIcon may still carry a running animation from an earlier bind until
     * onBindItemViewHolder clears it.
     */
    public class MyItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {

        public ImageView picture;
        public ImageView selectIcon;

        public TextView durationText;
        public ImageView playIcon;
        public ImageView statusIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }


    /**
     * 获取一个日期下的所有相片是否都上传
     */
    private boolean isSectionAllUploaded(int selection) {
        // Stops at the first media whose localMark is null or empty. A section with no media
        // returns true, because the loop never runs.
        boolean allUpload = true;
        List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateList.get(selection).getMedias();

        for (MemoryMediaInfoBean memoryMediaInfoBean : memoryMediaInfoBeans) {
            //网络地址为空,说明没有上传完成
            if (TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                allUpload = false;
                break;
            }
        }
        return allUpload;
    }

    public List<MemoryMediaDateInfoBean> getDateList() {
        return dateList;
    }
}
