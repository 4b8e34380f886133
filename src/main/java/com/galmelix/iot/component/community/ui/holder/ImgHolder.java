/*
 * Shows one image in a list, loading the bound string as the image source.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;

import unnamed.ImageLoaderManager;

public class ImgHolder extends BaseViewHolder<String> {
    public ImageView img;
    public ImgHolder(ViewGroup parent, Context context, boolean isArtOrgViewHolder) {
        super(parent, R.layout.component_community_item_img);
        img = $(R.id.img);
    }

    @Override
    public void setData(String data) {
        // The placeholder colour shows until the load finishes; no error image is set, and nothing
        // else in the item is bound.
        ImageLoaderManager.getInstance()
                .load(data)
                .placeholder(R.color.component_community_c7_e3e8f3)
                .into(img);
    }
}
