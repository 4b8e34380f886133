/*
 * Shows a list of Wi-Fi SSIDs in a RecyclerView and reports the tapped one through an
 * OnWifiSelectListener. The constructor reduces the scan results to a list of distinct, non-empty
 * SSIDs once. Item count, binding and clicks all read that list, so later changes to the
 * scanResults list do not show up in the rows.
 */
package com.galmelix.iot.component.device.ui.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWifiSelectListener;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.TextHolder> {

    public Context context;
    /**
     * Distinct non-empty SSIDs in first-seen scan order; a row's position is its index in this
     * list.
     */
    public List<String> ssids;
    public List<ScanResult> scanResults;
    public OnWifiSelectListener callBack;

    public MyAdapter(Context context, List<ScanResult> textInfo, OnWifiSelectListener callBack) {
        this.context = context;
        this.scanResults = textInfo;
        this.callBack = callBack;
        ssids = new ArrayList<>();
        for (ScanResult result :
                scanResults) {
            String ssid = result.SSID;
            // Skips empty SSIDs and repeats, so scans with SSIDs A, A, "" and B give the rows A
            // and B. contains is a linear search, so building the list takes time quadratic in the
            // number of scan results.
            if (!ssids.contains(ssid) && !TextUtils.isEmpty(ssid)){
                ssids.add(ssid);
            }
        }
    }

    /**
     * 创建 ViewHolder 供 RecyclerView 使用
     * @return TextHolder 文本
     */
    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View itemView = inflate.inflate(R.layout.component_devices_item_text, parent, false);
        return new TextHolder(itemView);
    }

    /**
     * 调用 holder.bindText 将数据源设置给指定 View
     * @param holder TextHolder 文本
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        final String ssid = ssids.get(position);
        holder.bindText(ssid);
        // 为每个Item设置点击监听
        holder.rootView.setOnClickListener(v -> {
            // The listener gets an empty first argument and the row's SSID as the second; ssid is
            // captured when the row is bound.
            callBack.onWifiSelected("",ssid);
        });
    }

    @Override
    public int getItemCount() {
        return ssids.size();
    }

    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View rootView;

        public TextHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            textView = (TextView) itemView.findViewById(R.id.list_items);
        }

        public void bindText(String mText) {
            textView.setText(mText);
        }
    }

}
