/*
 * Binds one push content item into a thumbnail cell and turns touches into
 * ManagePushItemClickEvent posts on the "push_item_click" bus channel. A tap sends operate
 * "detail", a long press sends "longClick", and a tap on the edit image sends no operate. Each
 * event carries the item type and the holder's adapter position, read at the moment of the touch.
 * In edit mode the edit image acts as a checked or unchecked marker; outside edit mode it is
 * hidden.
 */
package com.galmelix.iot.component.device.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.model.bus.ManagePushItemClickEvent;
import com.galmelix.iot.component.device.model.response.PushContentModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;

public class PushContentHolder extends BaseViewHolder<PushContentModel> {

    public ImageView imageView ;
    public ImageView editImage;
    public ImageView playIcon;

    public PushContentHolder(ViewGroup parent) {
        // The super constructor is given the parent and the layout, and itemView is used right
        // after, so the views are looked up in that layout.
        super(parent, R.layout.component_devices_item_push_content);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        editImage = (ImageView) itemView.findViewById(R.id.editImg);
        playIcon  = (ImageView) itemView.findViewById(R.id.playIconImg);
    }

    @Override
    public void setData(PushContentModel data) {
        if(null != data){
            ImageLoaderManager.getInstance().load(data.getThumbUrl())
                    .placeholder(R.mipmap.component_devices_ic_photolist_photo)
                    .error(R.mipmap.component_devices_ic_photolist_photo)
                    .centerCrop()
                    .into(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManagePushItemClickEvent clickEvent = new ManagePushItemClickEvent();
                    // getAdapterPosition is read when the click happens, so the event carries the
                    // row's current position after insertions or moves, and
                    // RecyclerView.NO_POSITION (-1) if the item was removed.
                    clickEvent.setPos(getAdapterPosition());
                    clickEvent.setOperate("detail");
                    clickEvent.setType(data.getType());
                    BRouterMessageBus.get("push_item_click",ManagePushItemClickEvent.class).post(clickEvent);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ManagePushItemClickEvent clickEvent = new ManagePushItemClickEvent();
                    clickEvent.setOperate("longClick");
                    clickEvent.setType(data.getType());
                    clickEvent.setPos(getAdapterPosition());
                    BRouterMessageBus.get("push_item_click",ManagePushItemClickEvent.class).post(clickEvent);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManagePushItemClickEvent clickEvent = new ManagePushItemClickEvent();
                    clickEvent.setPos(getAdapterPosition());
                    clickEvent.setType(data.getType());
                    BRouterMessageBus.get("push_item_click",ManagePushItemClickEvent.class).post(clickEvent);
                }
            });

            // Outside edit mode the marker is set to GONE, which also removes its space from the
            // layout.
            if(data.isEdit()){
                editImage.setVisibility(View.VISIBLE);
                if(data.isChecked()){
                    editImage.setImageResource(R.mipmap.component_devices_checked_icon);
                }else {
                    editImage.setImageResource(R.mipmap.component_devices_unchecked_icon);
                }
            }else {
                editImage.setVisibility(View.GONE);
            }

            // The play icon is hidden only for type 1 and shown for every other type.
            if(1 == data.getType()){
                playIcon.setVisibility(View.GONE);
            }else {
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
