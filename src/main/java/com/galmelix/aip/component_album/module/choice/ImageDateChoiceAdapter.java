/*
 * Shows media thumbnails grouped into date sections, one section per entry of pageList, each
 * topped by a header with the date and a select or cancel-select toggle. The
 * StickyHeaderGridAdapter base asks for section and item counts, then creates and binds header and
 * item holders. Header and item clicks go to the MediaItemListener as a section index, plus an
 * index inside the section for items. The adapter only shows the isSelect and isChecked flags and
 * never changes them. getSectionHeaderTitle rebuilds the header's date label for the fast
 * scroller.
 */
package com.galmelix.aip.component_album.module.choice;

import android.content.Context;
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

public class ImageDateChoiceAdapter extends StickyHeaderGridAdapter implements FastScroller.SectionTitleProvider {

    public Context context;
    /**
     * Held by reference and read on every count and bind, so after changing it the caller has to
     * notify the adapter for the grid to update.
     */
    public List<MemoryMediaPageInfoBean> pageList;
    public MediaItemListener listener;

    public ImageDateChoiceAdapter(Context context, List<MemoryMediaPageInfoBean> mLists, MediaItemListener mListener) {
        this.context = context;
        this.pageList = mLists;
        this.listener = mListener;
    }

    @Override
    public int getSectionCount() {
        return pageList.size();  //返回分组的个数
    }

    @Override
    public int getSectionItemCount(int section) {
        // Item positions inside a section run from 0 to this size minus 1, and
        // onBindItemViewHolder indexes getMedias with them.
        return pageList.get(section).getMedias().size();  //image个数
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_album_item_header_layout, parent, false);
        return new MyHeaderViewHolder(v);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_album_item_image_layout, parent, false);
        return new MyItemViewHolder(v);
    }

    /*
    * 照片头视图绑定：设置日期文字，以及右侧选择区域的点击事件和选择状态文字。
    * */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int section) {
        final MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
        MemoryMediaPageInfoBean recyclerInfoBean = pageList.get(section);
        long datetime = recyclerInfoBean.getDateTime();
        // The full date pattern is used unless the date falls in the current year, when the
        // shorter month-and-day pattern replaces it; the weekday is appended after a space.
        String yymmdd = context.getString(R.string.component_album_format_yymmdd);
        boolean sameYear = DateUtil.isSameYear(System.currentTimeMillis(), datetime);
        if (sameYear) {
            yymmdd = context.getString(R.string.component_album_format_mmdd);
        }
        String headerName = DateUtil.formatDate(datetime, yymmdd) + " " + DateUtil.getWeekDay(datetime);

        holder.dateText.setText(headerName);
        // section is captured when the header is bound, so the listener gets the index of the
        // section this header showed at that time.
        holder.headerSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeaderSelectClick(v, section);
            }
        });

        // Enabled state and text color are set on every bind so a reused header view does not keep
        // values left over from another section.
        holder.headerSelectLayout.setEnabled(true);
        holder.headerSelectText.setTextColor(context.getResources().getColor(R.color.component_album_c506cf4));
        if (recyclerInfoBean.isSelect()) {
            holder.headerSelectText.setText(context.getString(R.string.component_album_cancel_select));
            holder.headerSelectText.setBackground(null);
        } else {
            holder.headerSelectText.setText(context.getString(R.string.component_album_select));
            holder.headerSelectText.setBackground(null);
        }
    }

    /*
    * 照片视图绑定：
        1.设置选择按钮状态以及点击、长按事件；
        2.根据位置设置每张图片的间距；
        3.根据media类型设置视频播放图标和时长；
        4.加载缩略图。
    * */
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int section, final int position) {
        final MemoryMediaPageInfoBean imageInfoBean = pageList.get(section);
        final MemoryMediaInfoBean memoryMediaInfoBean = imageInfoBean.getMedias().get(position);
        // Stores the section index on the bean itself, so code that later holds only the bean can
        // tell which section it belongs to.
        memoryMediaInfoBean.setParetnPos(section);
        boolean isChecked = memoryMediaInfoBean.isChecked;

        final MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
        holder.selectIcon.setSelected(isChecked);
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position here is the index inside the section, not the flat adapter position;
                // the listener needs both values to find the bean.
                listener.onItemSelectClick(v, section, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, section, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, section, position);
                // Returning true marks the long press as handled, so the plain click listener does
                // not also fire for the same touch.
                return true;
            }
        });
        // grid is the column count the padding assumes, space the side gap and temp the normal
        // bottom gap, the last two in dp.
        int grid = 3;
        int space = 1;
        int temp = 2;

        //set margin space bottom size
        int spaceBottom = MediaJsonParser.dp2px(context, temp);
        // Compares the item's row number with the section's last row, both counted from 1. With 7
        // items and 3 columns the last row is ceil(7/3) = 3; position 6 gives ceil(7/3) = 3 and
        // gets 2 + 18 = 20 dp below it, while position 5 gives ceil(6/3) = 2 and keeps 2 dp. The
        // larger gap separates a section's last row from the next header.
        if (Math.ceil((position + 1) / (grid * 1.0f)) == Math.ceil(pageList.get(section).getMedias().size() / (grid * 1.0f))) {
            spaceBottom = MediaJsonParser.dp2px(context, temp + 18);
        }
        // Left-column cells pad only on the right and right-column cells only on the left, while
        // middle cells pad both sides, so each pair of neighbours is split by 2 dp. For position
        // 4: 4 % 3 = 1 and 5 % 3 = 2, so it takes the middle branch.
        if (position % grid == 0) {
            holder.itemView.setPadding(0, 0, MediaJsonParser.dp2px(context, space), spaceBottom);
        } else if ((position + 1) % grid == 0) {
            holder.itemView.setPadding(MediaJsonParser.dp2px(context, space), 0, 0, spaceBottom);
        } else {
            holder.itemView.setPadding(MediaJsonParser.dp2px(context, space), 0, MediaJsonParser.dp2px(context, space), spaceBottom);
        }

        holder.selectLayout.setVisibility(View.VISIBLE);
        //播放图标等，类型2为视频
        if (memoryMediaInfoBean.getType() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
            // A video with a duration of 0 shows the play icon without a time label.
            if (memoryMediaInfoBean.getDuration() != 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtil.formatDuration(memoryMediaInfoBean.getDuration()));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
        holder.statusIcon.setVisibility(View.GONE);

        String showUrl = memoryMediaInfoBean.thumbUrl;

        // The same drawable stands in while the thumbnail loads and when loading fails.
        ImageLoaderManager.getInstance().load(showUrl)
                .error(R.drawable.component_album_ic_photolist_photo).placeholder(R.drawable.component_album_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(holder.picImage);
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat adapter position, so it follows the slot rather than one piece of
        // media.
        return position;
    }

    @Override
    public CharSequence getSectionHeaderTitle(int position) {
        // Turns the flat position into a section and rebuilds the same label
        // onBindHeaderViewHolder shows; a change to the format in one place should be made in the
        // other to keep them matching.
        final int section = getAdapterPositionSection(position);
        MemoryMediaPageInfoBean recyclerInfoBean = pageList.get(section);
        long datetime = recyclerInfoBean.getDateTime();
        String yymmdd = context.getString(R.string.component_album_format_yymmdd);
        boolean sameYear = DateUtil.isSameYear(System.currentTimeMillis(), datetime);
        if (sameYear) {
            yymmdd = context.getString(R.string.component_album_format_mmdd);
        }
        return DateUtil.formatDate(datetime, yymmdd) + " " + DateUtil.getWeekDay(datetime);
    }

    public class MyHeaderViewHolder extends HeaderViewHolder {

        public RelativeLayout headerSelectLayout;
        public TextView dateText, headerSelectText;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            headerSelectText = (TextView) itemView.findViewById(R.id.tv_select);
            headerSelectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_select);
        }
    }

    public class MyItemViewHolder extends ItemViewHolder {
        public ImageView picImage;
        public RelativeLayout selectLayout;
        public ImageView selectIcon, playIcon, statusIcon;
        public TextView durationText;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }
}
