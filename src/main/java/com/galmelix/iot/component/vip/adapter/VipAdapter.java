/*
 * Shows the membership goods as a RecyclerView list. setNewData replaces the adapter's own copy of
 * the goods and redraws, and each bound row shows the good's type, description and price formatted
 * with the price-with-unit string. Taps are not handled here: they are posted on the "click_vip"
 * message bus, and whoever listens uses the position to find the good in getData().
 */
package com.galmelix.iot.component.vip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.vip.R;
import com.galmelix.iot.component.vip.net.model.MembergoodsModel;
import com.galmelix.iot.component.vip.net.model.bus.ItemClickBusModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The membership goods of VipActivity, one row each (type, description, price). A tap on a row
 * posts "click_vip" with click type 1 and the row's position; VipActivity then opens the purchase
 * sheet of that good.
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.Holder> {

    /**
     * Owned by the adapter; setNewData copies the given list into it, so later changes to that
     * list do not reach the rows.
     */
    private final List<MembergoodsModel.GoodListBean> data = new ArrayList<>();

    public void setNewData(List<MembergoodsModel.GoodListBean> list) {
        data.clear();
        data.addAll(list);
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public List<MembergoodsModel.GoodListBean> getData() {
        // Returns the adapter's live list, not a copy; a change made through it shows only after
        // the next notify call.
        return data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_vip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MembergoodsModel.GoodListBean item = data.get(position);
        holder.titleTv.setText(item.goodType);
        holder.descTv.setText(item.description);
        holder.priceTv.setText(holder.itemView.getContext()
                .getString(R.string.component_vip_price_with_unit, item.price));
        holder.itemView.setOnClickListener(v -> {
            ItemClickBusModel model = new ItemClickBusModel();
            model.setClickType(1);
            // The position is read at tap time, not the bound position, so it stays right when
            // rows move after binding.
            model.setPos(holder.getAdapterPosition());
            // Click type 1 with the position is all the listener gets; it must look the good up in
            // getData().
            BRouterMessageBus.get("click_vip").post(model);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView descTv;
        final TextView priceTv;

        Holder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.vipItemTitleTv);
            descTv = itemView.findViewById(R.id.vipItemDescTv);
            priceTv = itemView.findViewById(R.id.vipItemPriceTv);
        }
    }
}
