/*
 * Lists albums as rows of name, item count and a square cover sized from the screen width. A flag
 * chosen at construction switches every row between a rounded cover with a three-state check mark
 * and a plain cover with a folder placeholder. setData and appendData change the backing list and
 * redraw everything with notifyDataSetChanged; one shared View.OnClickListener handles all rows,
 * with each row's position kept in its view tag.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.bean.AlbumBaseListBean;
import com.galmelix.iot.component_album.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.RadiusTransformation;
import unnamed.ImageLoaderManager;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = getClass().getSimpleName();
    public Context context;
    public View.OnClickListener itemClickListener;
    /**
     * Fixed at construction; the one-argument constructor leaves it false, which selects the
     * folder-style cover.
     */
    public boolean isAlbumTypePerson = false;

    /**
     * Starts as an adapter-owned empty list, but setData replaces it with the caller's own list.
     */
    public List<AlbumBaseListBean> items = new ArrayList<>();

    public AlbumListAdapter(Context mContext) {
        this.context = mContext;
    }

    public AlbumListAdapter(Context mContext, Boolean isAlbumTypePerson) {
        this.context = mContext;
        this.isAlbumTypePerson = isAlbumTypePerson;
    }

    public void setData(List<AlbumBaseListBean> dataList) {
        // When a different list is passed, the current one is emptied first; if that list came
        // from an earlier setData call, that caller's list is emptied as well, since they are the
        // same object. Passing the same list again skips the clear and keeps its contents.
        if (items != dataList) {
            items.clear();
        }
        items = dataList;
        notifyDataSetChanged();
    }

    public void appendData(List<AlbumBaseListBean> dataList) {
        // Adds into whatever list items holds, which after setData is the caller's list, so the
        // caller sees the appended entries too.
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemViewHolder(LayoutInflater.from(context).inflate(R.layout.component_album_common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegating to the base gives every row the default type 0, so one holder type serves all
        // rows.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * bindItem reads this field at bind time, so a listener set later reaches only rows bound
     * after the change.
     */
    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        final AlbumBaseListBean albumBaseListBean = items.get(position);

        Log.i("devlog", String.format("pos:%s, name:%s", position, albumBaseListBean.name));

        AlbumItemViewHolder itemHolder = (AlbumItemViewHolder) holder;
        itemHolder.bind(albumBaseListBean, isAlbumTypePerson, position);
        // The click listener receives only the View, so the bind-time position is stored as its
        // tag; a row not rebound after the list changes keeps its old position.
        itemHolder.itemView.setTag(position);
        itemHolder.itemView.setOnClickListener(this.itemClickListener);
    }

    public List<AlbumBaseListBean> getItems() {
        return items;
    }

    public static class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base class's itemView field; both refer to the same inflated view.
         */
        public View itemView;
        public TextView titleText;
        public ImageView thumbnailImage;
        public ImageView otherThumbnailImage;
        public TextView countText;
        public ImageView checkImage;
        public LinearLayout showLayout;

        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = itemView.findViewById(R.id.tv_title);
            thumbnailImage = itemView.findViewById(R.id.iv_thumbnail);
            countText = itemView.findViewById(R.id.tv_count);
            otherThumbnailImage = itemView.findViewById(R.id.iv_thumbnail_other);
            showLayout = itemView.findViewById(R.id.view_show);
            checkImage = itemView.findViewById(R.id.checkImg);
        }

        public void bind(AlbumBaseListBean albumBaseListBean, boolean isAlbumTypePerson, int pos) {
            titleText.setText(albumBaseListBean.name);
            countText.setText(String.valueOf(albumBaseListBean.count));
            // Hidden first so non-person rows never show a check mark; the person branch may turn
            // it back on.
            checkImage.setVisibility(View.GONE);

            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            ViewGroup.LayoutParams thumbnailImageLayoutParams = thumbnailImage.getLayoutParams();
            ViewGroup.LayoutParams otherThumbnailImageLayoutParams = otherThumbnailImage.getLayoutParams();
            // Both covers are square, a third of the screen width less 20 dp. On a 1080 px wide
            // screen where 20 dp is 60 px, each side is 1080 / 3 - 60 = 300 px. The display is
            // measured again on every bind.
            thumbnailImageLayoutParams.height = dm.widthPixels / 3 - DensityUtil.dp2px(itemView.getContext(), 20);
            thumbnailImageLayoutParams.width = dm.widthPixels / 3 - DensityUtil.dp2px(itemView.getContext(), 20);

            otherThumbnailImageLayoutParams.height = dm.widthPixels / 3 - DensityUtil.dp2px(itemView.getContext(), 20);
            otherThumbnailImageLayoutParams.width = dm.widthPixels / 3 - DensityUtil.dp2px(itemView.getContext(), 20);

            thumbnailImage.setLayoutParams(thumbnailImageLayoutParams);
            otherThumbnailImage.setLayoutParams(otherThumbnailImageLayoutParams);

            // Only one of the two image views is visible per row, chosen by the adapter-wide flag.
            if (isAlbumTypePerson) {
                thumbnailImage.setVisibility(View.VISIBLE);
                otherThumbnailImage.setVisibility(View.GONE);
                ImageLoaderManager.getInstance()
                        .load(albumBaseListBean.image)
                        .error(R.drawable.component_album_load_fail_bg)
                        .placeholder(R.drawable.component_album_load_fail_bg)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .into(thumbnailImage, new RadiusTransformation(thumbnailImage.getResources().getDimensionPixelSize(R.dimen.component_album_space20)), true);

                // 1 shows the check-on icon, 2 the check-off icon, and any other value hides the
                // mark.
                int isSelected = albumBaseListBean.isSelected;
                if (isSelected == 1) {
                    checkImage.setVisibility(View.VISIBLE);
                    checkImage.setImageResource(R.drawable.component_album_ic_check_on);  ///检查选中
                } else if (isSelected == 2) {
                    checkImage.setVisibility(View.VISIBLE);
                    checkImage.setImageResource(R.drawable.component_album_ic_check_off);
                } else {
                    checkImage.setVisibility(View.GONE);
                }
            } else {
                thumbnailImage.setVisibility(View.GONE);
                otherThumbnailImage.setVisibility(View.VISIBLE);
                // Non-person rows load the cover into the second image view with the folder
                // drawable as placeholder and error image, and no rounded corners.
                ImageLoaderManager.getInstance()
                        .load(albumBaseListBean.image)  //相册封面url
                        .error(R.drawable.component_album_ic_album_photo_folder)
                        .placeholder(R.drawable.component_album_ic_album_photo_folder)
                        .thumbnail(0.1f)
                        .centerCrop()
                        .into(otherThumbnailImage);
            }
        }
    }
}
