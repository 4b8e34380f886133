/*
 * Feeds a list of MemoryMediaInfoBean items to DownloadHolder rows. DownloadHolder builds its view
 * from the parent, and setData fills it, so this adapter only picks the item for each position.
 * The list is kept by reference, and its size is the row count.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.holder.DownloadHolder;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadHolder> {
    public Context context;
    public List<MemoryMediaInfoBean> items;

    public DownloadAdapter(Context context, List<MemoryMediaInfoBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public DownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new DownloadHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadHolder holder, int position) {
        MemoryMediaInfoBean data = items.get(position);
        holder.setData(data);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
