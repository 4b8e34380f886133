/*
 * View holder for a smart-album cell in the shared component_album_list_item layout. It shows the
 * title, the photo count and a cover with rounded corners at a fixed 100 dp square.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;
import unnamed.RadiusTransformation;

/**
 * 智能专辑cell适配器
 */

public class ClassifyAlbumHolder extends BaseViewHolder<AlbumClassifiedListBean> {
    public TextView nameView;
    public TextView countView;
    public ImageView picView;
    public Context context;

    public ClassifyAlbumHolder(ViewGroup parent, Context mContext) {
        // LocationHolder and MineAlbumHolder use the same layout, so each holder sets the cover
        // size in code.
        super(parent, R.layout.component_album_list_item);
        context = mContext;
        picView = (ImageView) $(R.id.iv_list_item_pic);
        nameView = (TextView) $(R.id.tv_album_name);
        countView = (TextView) $(R.id.tv_album_count);
    }

    @Override
    public void setData(AlbumClassifiedListBean albumClassifyBean) {
        super.setData(albumClassifyBean);
        nameView.setText(albumClassifyBean.title);
        // A null photoNums clears the count text on a recycled view.
        if (albumClassifyBean.photoNums != null) {
            countView.setText(String.valueOf(albumClassifyBean.photoNums));
        } else {
            countView.setText("");
        }
        // The size is reapplied on every bind, overriding whatever size the shared layout or a
        // previous holder left.
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(context, 100f);
        layoutParams.height = DensityUtil.dp2px(context, 100f);
        picView.setLayoutParams(layoutParams);

        // Corners are rounded by RadiusTransformation with 15f. Unlike the adapter's list row, no
        // centerCrop is requested.
        ImageLoaderManager.getInstance().load(albumClassifyBean.coverUrl)
                .placeholder(R.drawable.component_album_ic_album_photo_folder)
                .error(R.drawable.component_album_ic_album_photo_folder)
                .thumbnail(0.1f)
                .into(picView, new RadiusTransformation(15f));
    }
}
