/*
 * Lists cloud devices with their title and whether cloud album sync is on. Taps on a row's button
 * area go to an optional OnDeviceClickListener together with that device. The list passed in is
 * held directly, not copied.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;

import java.util.List;

public class SyncDevicesAdapter extends RecyclerView.Adapter<SyncDevicesAdapter.DeviceViewHolder>{

    public Context context;
    public List<CloudDevicesListBean> devices;
    public LayoutInflater inflater;
    public OnDeviceClickListener listener;

    public  OnDeviceClickListener getListener() {
        return listener;
    }

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    public SyncDevicesAdapter(Context context, List<CloudDevicesListBean> datas){
        this.context = context;
        this.devices = datas;
        // The inflater is built once from the constructor's context and reused by
        // onCreateViewHolder, rather than taken from the parent's context.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        CloudDevicesListBean item = devices.get(position);
        holder.nameText.setText(item.getTitle());
        // Only 0 reads as not enabled ("未开启"); any other value shows enabled ("开启").
        if(item.getIsOpenCloudSyncAlbum() == 0){
            holder.syncStatusText.setText("未开启");
        }else{
            holder.syncStatusText.setText("开启");
        }
        holder.buttonLayout.setOnClickListener(view -> {
            // The listener may be unset, and taps are then ignored. It is read at tap time, so
            // setListener also takes effect for rows already bound.
            if (listener != null) {
                listener.onDeviceClick(item);
            }
        });
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.component_picture_item_divice, parent, false);
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public TextView syncStatusText;
        public LinearLayout buttonLayout;

        public DeviceViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.devices_name);
            syncStatusText = (TextView) view.findViewById(R.id.sync_status);
            buttonLayout = (LinearLayout) view.findViewById(R.id.lin_btn);
        }
    }

    public interface OnDeviceClickListener {
        void onDeviceClick(CloudDevicesListBean device);
    }
}
