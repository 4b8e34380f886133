/*
 * Renders one shared group in a list: the sharer's nick, the upload time, a three-column grid of
 * that group's photos and videos, and a select-all toggle. On every bind, setData builds a fresh
 * RecyclerArrayAdapter for the grid, and that adapter's OnCreateViewHolder creates the inner
 * MemoryMediaHolder for each cell. Selection state lives in the bean objects: groupIsSelected on
 * the group and itemPicIsSelected on each item. Both holder levels read and flip those flags and
 * report changes through the single ShareImageListener passed to the constructor.
 */
package com.galmelix.aip.component_album.module.album;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.http.bean.ShareAlbumGroupListBean;
import com.galmelix.aip.component_album.view.GridSpacingItemDecoration;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;

import java.util.List;

import unnamed.DateUtil;
import unnamed.ImageLoaderManager;

public class ShareImageGroupHolder extends BaseViewHolder<ShareAlbumGroupListBean> {
    public TextView memberText;
    public TextView dateText;
    public TextView selectText;//全选

    public RecyclerView recyclerView;

    /**
     * Points only at the most recently created cell holder; each new cell made by the grid's
     * adapter overwrites it.
     */
    public MemoryMediaHolder mediaHolder;

    public ShareImageListener listener;

    public ShareImageGroupHolder(ViewGroup parent, ShareImageListener listener) {
        super(parent, R.layout.component_album_share_list_item_layout);
        this.listener = listener;
        dateText = $(R.id.tv_pic_group_date);
        recyclerView = $(R.id.rc_share_pic_group);
        memberText = $(R.id.tv_share_pic_member);
        selectText = $(R.id.tv_pic_group_select_or_cancel);
        // The spacing decoration is added once here rather than in setData, so rebinding a
        // recycled holder does not stack extra decorations; its 3 matches the GridLayoutManager
        // span set in setData.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                getContext().getResources().getDimensionPixelSize(R.dimen.component_album_space4), false, 0));
    }

    @Override
    public void setData(ShareAlbumGroupListBean data) {
        super.setData(data);
        dateText.setText(data.uploadTime);
        // The nick is wrapped in enlarged, colored font markup and followed by the share label;
        // Html.fromHtml turns the markup into styled text.
        memberText.setText(Html.fromHtml("<font size='7' color='#2e344b' ><big>&nbsp;" + data.nick + "</big></font>" + "&nbsp;分享"));
        // With a null or empty media list the grid is emptied and the select text hidden, so a
        // recycled view does not keep what it last showed.
        if (data.getMemoryMediaInfoVOList() != null && data.getMemoryMediaInfoVOList().size() > 0) {
            List<ShareAlbumGroupListBean.MemoryMediaInfoVO> memoryMediaInfoVOList = data.getMemoryMediaInfoVOList();
            // A new adapter and layout manager are created on each bind, so the grid never carries
            // items over from the group this view showed before.
            RecyclerArrayAdapter<ShareAlbumGroupListBean.MemoryMediaInfoVO> imageAdapter = new RecyclerArrayAdapter<ShareAlbumGroupListBean.MemoryMediaInfoVO>(getContext()) {
                @Override
                public BaseViewHolder<ShareAlbumGroupListBean.MemoryMediaInfoVO> OnCreateViewHolder(ViewGroup parent, int viewType) {
                    mediaHolder = new MemoryMediaHolder(parent);
                    return mediaHolder;
                }
            };
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.addAll(memoryMediaInfoVOList);
            imageAdapter.notifyDataSetChanged();

            if (!data.groupIsSelected) {
                selectText.setText(R.string.component_album_select);
            } else {
                selectText.setText(R.string.component_album_cancel_select);
            }
            // The select text is hidden when isShowSelectText is true and shown when it is false.
            selectText.setVisibility(data.isShowSelectText ? View.GONE : View.VISIBLE);
            // While the group is not selected, only unselected items flip, so all end selected:
            // [true, false, false] becomes [true, true, true]. While the group is selected, every
            // item flips: [true, true] becomes [false, false]. The handler reads
            // data.groupIsSelected at click time but never changes it. It reports
            // getAdapterPosition(), which can be RecyclerView.NO_POSITION (-1) when the holder has
            // no current position.
            selectText.setOnClickListener(v -> {
                for (int i = 0; i < memoryMediaInfoVOList.size(); i++) {
                    if (!memoryMediaInfoVOList.get(i).itemPicIsSelected || data.groupIsSelected) {
                        memoryMediaInfoVOList.get(i).itemPicIsSelected = !memoryMediaInfoVOList.get(i).itemPicIsSelected;
                    }
                }
                imageAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onGroupSelect(getAdapterPosition());
                }
            });
        } else {
            recyclerView.setAdapter(null);
            selectText.setOnClickListener(null);
            selectText.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static class, so each grid cell uses the enclosing holder's listener; it binds
     * one media item's thumbnail, video badge and selection icon.
     */
    public class MemoryMediaHolder extends BaseViewHolder<ShareAlbumGroupListBean.MemoryMediaInfoVO> {
        public ImageView thumbView;
        public ImageView playIcon;
        public ImageView selectIcon;

        public TextView durationText;

        public MemoryMediaHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.component_album_item_share_image_layout);
            thumbView = $(R.id.iv_share_list_item_pic);
            playIcon = $(R.id.iv_play_video_icon);
            selectIcon = $(R.id.iv_share_pic_select_icon);
            durationText = $(R.id.tv_video_duration);
        }

        @Override
        public void setData(ShareAlbumGroupListBean.MemoryMediaInfoVO data) {
            super.setData(data);
            // The same placeholder image shows while the thumbnail loads and when loading fails.
            ImageLoaderManager.getInstance()
                    .load(data.thumbUrl)
                    .placeholder(R.drawable.component_album_ic_photolist_photo)
                    .error(R.drawable.component_album_ic_photolist_photo)
                    .into(thumbView);
            // types 2 and 3 are videos: show duration and play icon
            if (data.type == 2 || data.type == 3) {
                durationText.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                durationText.setText(DateUtil.formatDuration(data.duration));
            } else {
                durationText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            }
            selectIcon.setVisibility(data.isShowSelectedIcon ? View.VISIBLE : View.GONE);
            selectIcon.setSelected(data.itemPicIsSelected);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(data.albumId, data);
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onItemLongClick(data.albumId);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for it.
                return true;
            });
            // Flips itemPicIsSelected on the bean, the same object the group's select-all loop
            // reads, then reports the item's albumId.
            selectIcon.setOnClickListener(v -> {
                if (data.itemPicIsSelected) {
                    selectIcon.setSelected(false);
                } else {
                    selectIcon.setSelected(true);
                }
                data.itemPicIsSelected = !data.itemPicIsSelected;
                if (listener != null) {
                    listener.onItemSelect(data.albumId);
                }
            });
        }
    }

    /**
     * onGroupSelect receives the group holder's adapter position, while onItemClick,
     * onItemLongClick and onItemSelect are each called with the item's albumId.
     */
    public interface ShareImageListener {
        void onItemClick(int albumId,ShareAlbumGroupListBean.MemoryMediaInfoVO data);

        void onItemLongClick(int albumId);

        void onGroupSelect(int position);

        void onItemSelect(int position);
    }
}
