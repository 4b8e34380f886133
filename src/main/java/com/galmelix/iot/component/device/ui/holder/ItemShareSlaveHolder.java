/*
 * Binds one shared member row with an avatar image, a nickname and a delete button. Tapping delete
 * does not change the list itself. It posts the row's IGallerySlaveBean on the "shareDel" message
 * bus channel for whichever subscriber handles the removal.
 */
package com.galmelix.iot.component.device.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.model.response.IGallerySlaveBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;

public class ItemShareSlaveHolder extends RecyclerView.ViewHolder {

    public ImageView memberImage;
    public TextView memberName;
    public TextView deleteButton;

    private void bindViews(View itemView) {
        memberImage = itemView.findViewById(R.id.memberImg);
        memberName = itemView.findViewById(R.id.memberNameTv);
        deleteButton = itemView.findViewById(R.id.delTv);
    }

    public ItemShareSlaveHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindData(final Context mContext, final IGallerySlaveBean mBean) {
        // A null bean leaves the views and the delete listener as an earlier binding of this
        // recycled holder set them.
        if (mBean != null) {
            // The default user icon shows until the image loads.
            ImageLoaderManager.getInstance().load(mBean.getImage()).placeholder(R.mipmap.component_devices_user_default_icon).into(memberImage);
            memberName.setText(mBean.getNick());
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BRouterMessageBus.get("shareDel", IGallerySlaveBean.class).post(mBean);
                }
            });
        }
    }

}
