/*
 * Shows a flat list of media, each cell a picture with a delete icon, and reports taps on either
 * to the ImageSelectListener with an index. The list passed in is held directly and never changed
 * here, so any removal after a delete tap, and the matching notify, has to come from outside.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import java.util.List;

import unnamed.ImageLoaderManager;
import unnamed.ImageSelectListener;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyItemViewHolder> {

    public Context context;
    /**
     * Shared with the caller; getItemCount and each bind read it live.
     */
    public List<MemoryMediaInfoBean> dataList;

    public ImageSelectListener listener;


    public ImageSelectAdapter(Context context, List<MemoryMediaInfoBean> mLists,
                              ImageSelectListener mListener) {
        this.context = context;
        this.dataList = mLists;
        this.listener = mListener;
    }

    @Override
    @NonNull
    public ImageSelectAdapter.MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_image_select_layout, parent, false);
        return new ImageSelectAdapter.MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSelectAdapter.MyItemViewHolder holder, int position) {
        final MemoryMediaInfoBean memoryMediaInfoBean = dataList.get(position);
        // The same source rule as the date grid: path first, and thumbUrl when path is null or
        // empty.
        String showUrl = memoryMediaInfoBean.path;
        if(TextUtils.isEmpty(showUrl)){
            showUrl = memoryMediaInfoBean.thumbUrl;
        }
        ImageLoaderManager.getInstance().load(showUrl)
                .placeholder(R.drawable.component_picture_ic_photolist_photo)
                .error(R.drawable.component_picture_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(holder.picture);

        // The index is read at click time rather than captured at bind. It
        // therefore follows removals of earlier items.
        holder.deleteIcon.setOnClickListener( v ->  {
            int adapterPosition = holder.getAdapterPosition();
            // NO_POSITION appears while the holder's item is removed or pending. The size check
            // drops taps that arrive after the list shrank but before the adapter was told.
            if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= dataList.size()) {
                return;
            }
            listener.onDeleteClick(v, adapterPosition);
        });
        holder.itemView.setOnClickListener( v ->  {
            // Uses the layout position at click time, which can lag the adapter position while
            // updates are pending, and passes it on without bounds checks.
            listener.onItemClick(v, holder.getLayoutPosition());
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public ImageView deleteIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
