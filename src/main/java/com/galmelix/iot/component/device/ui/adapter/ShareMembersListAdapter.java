/*
 * Keeps its own copy of the member list: setData replaces it wholesale and clearData empties it,
 * and each is followed by a full redraw. Each row is inflated from
 * component_devices_item_share_slave and filled by ItemShareSlaveHolder.bindData with the
 * adapter's context and that position's member bean.
 */
package com.galmelix.iot.component.device.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.model.response.IGallerySlaveBean;
import com.galmelix.iot.component.device.ui.holder.ItemShareSlaveHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The members a frame is shared with, one ItemShareSlaveHolder (avatar, nick, delete) each.
 */
public class ShareMembersListAdapter extends RecyclerView.Adapter<ItemShareSlaveHolder> {

    public final Context context;
    /**
     * setData copies the caller's items into this list, so adding or removing items in the
     * caller's list shows nothing until setData is called again.
     */
    public final List<IGallerySlaveBean> data = new ArrayList<>();

    public ShareMembersListAdapter(Context context) {
        this.context = context;
    }

    /**
     * list must not be null, because ArrayList.addAll throws on null, and by then the old rows
     * have already been cleared.
     */
    public void setData(List<IGallerySlaveBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemShareSlaveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row gets its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.component_devices_item_share_slave, parent, false);
        return new ItemShareSlaveHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemShareSlaveHolder holder, int position) {
        holder.bindData(context, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
