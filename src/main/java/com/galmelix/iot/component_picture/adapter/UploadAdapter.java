/*
 * Binds upload records to UploadHolder, which builds its own view from the parent and draws each
 * UploadInfoDbBean. moveToFront reorders a status-4 record within the list shared with the caller
 * and then redraws everything.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.holder.UploadHolder;

import java.util.List;

import unnamed.UploadInfoDbBean;

public class UploadAdapter extends RecyclerView.Adapter<UploadHolder> {

    public Context context;
    public List<UploadInfoDbBean> items;


    public UploadAdapter(Context context, List<UploadInfoDbBean> mLists){
        this.context = context;
        this.items = mLists;
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        UploadInfoDbBean data = items.get(position);
        holder.setData(data);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return items.size() ;
    }

    public void moveToFront(UploadInfoDbBean bean) {
        // A bean whose status is not 4, or that is not in the list by equals, leaves the list
        // untouched.
        if (bean.getStatus()!= 4) return;
        if(!items.contains(bean)) return;

        items.remove(bean);
        // 插到开头连续状态为4的条目之后
        int i = 0;
        // i stops at the first entry whose status is not 4, or at the size if every entry is 4. It
        // is counted after the bean is removed.
        for (; i < items.size(); i++) {
            if(items.get(i).getStatus() != 4) break;
        }

        // Example: with statuses [4, 4, 1, 4, 2] and the bean at index 3 moved, removal leaves [4,
        // 4, 1, 2] and gives i = 2, so the list becomes [4, 4, 4, 1, 2].
        items.add(i, bean);

        UploadAdapter.this.notifyDataSetChanged();

    }
}
