/*
 * View holder for a person entry in smart albums. It shows only the person's image, cropped to a
 * circle, with the default user icon while loading or on failure.
 */
package com.galmelix.aip.component_album.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import unnamed.ImageLoaderManager;

/**
 * 智能专辑cell适配器
 */

public class PeopleAlbumHolder extends BaseViewHolder<AlbumSmartPersonListBean> {
    public ImageView headIconView;

    /**
     * Unlike the other holders it takes no Context, since it reads no resources or screen sizes.
     */
    public PeopleAlbumHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.component_album_people_item);
        headIconView = (ImageView) $(R.id.iv_people_head_icon);
    }

    @Override
    public void setData(AlbumSmartPersonListBean data) {
        super.setData(data);


        // Only the image is bound. circleCrop crops it to a circle inside the head icon view.
        ImageLoaderManager.getInstance().load(data.image)
                .placeholder(R.drawable.component_album_user_default_icon)
                .error(R.drawable.component_album_user_default_icon)
                .circleCrop().into(headIconView);

    }
}
