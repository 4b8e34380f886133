/*
 * RecyclerView adapter that shows album categories, each in one of two layouts: a list row with
 * one cover, or a 2x2 grid of four thumbnails. getItemViewType picks the layout from isNormalType,
 * and onCreateViewHolder inflates the matching holder. bindItem fills the holder, stores the
 * position as the root view's tag and attaches the shared click listener, which can read that tag
 * to find the item. The list row derives its count text, upload spinner, star and sync or sharing
 * tag from the bean, comparing the album's userId with the logged-in id in Common.U_ID.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.bean.AlbumClassBean;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.iot.component_album.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderManager;

/**
 * 专辑分类
 */

public class AlbumClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = getClass().getSimpleName();
    /**
     * View type 0 is the list row. View type 1, below, is the 2x2 grid.
     */
    public final int normalViewType = 0;
    public final int gridViewType = 1;
    public List<AlbumClassBean> dataList = new ArrayList<>();
    public Context context;

    public AlbumClassAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * Replaces the list reference without copying it or notifying RecyclerView, so the caller has
     * to trigger the refresh.
     */
    public void setDataList(List<AlbumClassBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1, so only these two branches are reached from
        // it.
        if (viewType == normalViewType) {
            return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.component_album_custom_album_list_item_layout, parent, false));
        } else if (viewType == gridViewType) {
            return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.component_album_custom_album_list_item_2x2_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null) {
            return normalViewType;
        }
        // isNormalType false selects the grid layout, and true selects the list row.
        return !dataList.get(position).isNormalType() ? gridViewType : normalViewType;
    }

    /**
     * One listener instance is shared by all rows and attached on each bind. Setting it later
     * reaches only rows that are bound again.
     */
    public View.OnClickListener onItemClickListener;

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        AlbumClassBean albumClassBean = dataList.get(position);
        if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.bind(albumClassBean);
            // The tag is the position at bind time. It matches the data only while rows are
            // rebound after the list changes.
            gridViewHolder.rootView.setTag(position);
            gridViewHolder.rootView.setOnClickListener(onItemClickListener);
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            listViewHolder.bind(albumClassBean);
            listViewHolder.rootView.setTag(position);
            listViewHolder.rootView.setOnClickListener(onItemClickListener);
        }
    }


    public List<AlbumClassBean> getDataList() {
        return dataList;
    }

    /**
     * The holder is inner, not static, because bind needs the adapter's context for drawables and
     * animations.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public ImageView thumbnailView;
        public ImageView starView;
        public TextView countView;
        public ImageView typeTagView;
        public ImageView uploadingView;

        public ListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_item_name);
            thumbnailView = itemView.findViewById(R.id.iv_item_thumbnail);
            starView = itemView.findViewById(R.id.iv_item_star);
            countView = itemView.findViewById(R.id.tv_item_count);
            typeTagView = itemView.findViewById(R.id.iv_album_type_tag);
            uploadingView = itemView.findViewById(R.id.iv_album_item_uploading_view);
        }

        public void bind(AlbumClassBean albumClassBean) {
            nameView.setText(albumClassBean.title);
            int addPhotoNums = albumClassBean.addPhotoNums;
            // Count text priority is: new photos first, then the creator when hasSameTitle, then
            // the total. For example, addPhotoNums 3 gives 有3张新照片, and addPhotoNums 0 with
            // hasSameTitle and userNick X gives X创建.
            if (addPhotoNums > 0) {
                countView.setText(MessageFormat.format("有{0}张新照片", addPhotoNums));
            } else {
                if (albumClassBean.hasSameTitle) {
                    countView.setText(MessageFormat.format("{0}创建", albumClassBean.userNick));
                } else {
                    countView.setText(String.valueOf(albumClassBean.count));
                }
            }


            // The linear interpolator keeps the spin at a constant speed. The else branch clears
            // the animation so a recycled row stops spinning.
            if (albumClassBean.isShowUploadIcon) {
                uploadingView.setVisibility(View.VISIBLE);
                uploadingView.setImageDrawable(context.getResources().getDrawable(R.drawable.component_album_ic_uploading));
                Animation rotateAnim = AnimationUtils.loadAnimation(context, com.galmelix.iot.component_picture.R.anim.component_picture_rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnim.setInterpolator(lin);
                uploadingView.startAnimation(rotateAnim);
            } else {
                uploadingView.clearAnimation();
                uploadingView.setVisibility(View.INVISIBLE);
            }
            // INVISIBLE rather than GONE keeps the star's space in the row layout.
            starView.setVisibility(albumClassBean.collection ? View.VISIBLE : View.INVISIBLE);

            // A null isCloudSync hides the tag view.
            if (albumClassBean.isCloudSync != null) {
                // 1同步到云 0未同步到云
                if (albumClassBean.isCloudSync == 1) {
                    typeTagView.setVisibility(View.VISIBLE);
                    typeTagView.setImageResource(R.drawable.component_album_sync);
                } else {
                    typeTagView.setVisibility(View.GONE);
                }

            } else {
                typeTagView.setVisibility(View.GONE);
            }
            // This runs after the sync check, so a non-zero userId overrides it and makes the tag
            // visible. For example, userId 42 with U_ID "42" shows the admin icon, and any other
            // U_ID shows the member icon. A userId of 0 leaves the sync result in place.
            if (albumClassBean.userId != 0) {
                typeTagView.setVisibility(View.VISIBLE);
                if (String.valueOf(albumClassBean.userId).equals(Common.U_ID)) {
                    typeTagView.setImageResource(R.drawable.component_album_share_admin);
                } else {
                    typeTagView.setImageResource(R.drawable.component_album_share_member);
                }
            }
            // Only images[0] is used as the cover. thumbnail(0.1f) first shows a tenth-size
            // preview, and the folder drawable covers both loading and failure.
            ImageLoaderManager.getInstance().load(albumClassBean.images[0])
                    .placeholder(R.drawable.component_album_ic_album_photo_folder)
                    .error(R.drawable.component_album_ic_album_photo_folder)
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(thumbnailView);

        }
    }

    public static class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer tag set in bindItem back into the adapter position.
            int position = (int) v.getTag();
        }
    }

    /**
     * The holder is static because it needs no adapter state. Cells 0 to 3 are left-top,
     * right-top, left-bottom and right-bottom, matching images[0] to images[3].
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView countView;
        public ImageView[] thumbnails = new ImageView[4];

        public GridViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_item_name);
            countView = itemView.findViewById(R.id.tv_item_count);
            thumbnails[0] = itemView.findViewById(R.id.iv_item_left_top);
            thumbnails[1] = itemView.findViewById(R.id.iv_item_right_top);
            thumbnails[2] = itemView.findViewById(R.id.iv_item_left_bottom);
            thumbnails[3] = itemView.findViewById(R.id.iv_item_right_bottom);
        }


        public void bind(AlbumClassBean albumClassBean) {
            nameView.setText(albumClassBean.title);
            // Grid cells always show the plain total count, with no new-photo or creator text.
            countView.setText(String.valueOf(albumClassBean.count));
            // A cell whose view is missing from the layout is skipped. Each present cell reads
            // images[i], so images needs an entry for each of the four positions.
            for (int i = 0; i < 4; i++) {
                if (thumbnails[i] == null) {
                    continue;
                }
                ImageLoaderManager.getInstance().load(albumClassBean.images[i])
                        .placeholder(R.drawable.component_album_load_fail_bg)
                        .error(R.drawable.component_album_load_fail_bg)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .into(thumbnails[i]);
            }

        }
    }

}
