/*
 * Shows one face image in a grid cell and reports taps on it. Each bind loads the image with the
 * folder placeholder and installs a fresh click listener. The listener posts the item's id, as a
 * string, on the coverClick channel of the message bus, so a recycled cell always reports the item
 * it currently shows.
 */
package com.galmelix.aip.component_album.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmelix.aip.component_album.http.bean.FaceImgBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;

/**
 * 自定义ViewHolder
 */
public class SimpleImgHolder extends BaseViewHolder<FaceImgBean> {
    public ImageView imageView;

    public SimpleImgHolder(ViewGroup parent) {
        super(parent, R.layout.component_album_simple_img_item);
        imageView = $(R.id.img);
    }

    @Override
    public void setData(FaceImgBean data) {
        // With null data nothing is touched, and the cell keeps the image and listener of its
        // previous bind.
        if (data != null) {
            ImageLoaderManager.getInstance()
                    .load(data.getImage())
                    .placeholder(R.drawable.component_album_ic_album_photo_folder)
                    .into(imageView);


            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BRouterMessageBus
                            .get("coverClick", String.class)
                            .post(String.valueOf(data.getId()));
                }
            };
            imageView.setOnClickListener(onClickListener);
        }
    }

}
