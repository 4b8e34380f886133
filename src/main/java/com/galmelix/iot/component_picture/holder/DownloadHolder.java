/*
 * Binds one MemoryMediaInfoBean to a download-list row. It picks the image source, shows the name,
 * shows a video badge for type 2, and picks between two status strings.
 */
package com.galmelix.iot.component_picture.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import unnamed.ImageLoaderManager;

public class DownloadHolder extends BaseViewHolder<MemoryMediaInfoBean> {

    public ImageView imageView;
    public TextView nameTextView;
    public TextView statusTextView;
    public ImageView videoImageView;

    public boolean enabled = true;

    public DownloadHolder(ViewGroup parent) {
        // The base class inflates the row layout, and the four views are looked up once here and
        // reused on every bind.
        super(parent, R.layout.component_picture_item_download);
        imageView = (ImageView) $(R.id.img);
        nameTextView = (TextView) $(R.id.nameTv);
        statusTextView = (TextView) $(R.id.statusTv);
        videoImageView = (ImageView) $(R.id.videoImg);
    }

    @Override
    public void setData(MemoryMediaInfoBean data) {
        super.setData(data);

        // The thumbnail URL is preferred. When it is null or empty, the full URL is loaded
        // instead, and the placeholder drawable shows until the image arrives.
        if (TextUtils.isEmpty(data.getThumbUrl())) ImageLoaderManager.getInstance().load(data.getUrl()).placeholder(R.drawable.component_picture_ic_photolist_photo).into(imageView);
        else ImageLoaderManager.getInstance().load(data.getThumbUrl()).placeholder(R.drawable.component_picture_ic_photolist_photo).into(imageView);

        nameTextView.setText(data.getName());

        // type 2 marks a video
        if (2 == data.getType()) videoImageView.setVisibility(View.VISIBLE);
        else videoImageView.setVisibility(View.GONE);

        // Only status 1 shows "downloading"; every other value, e.g. 0 or 2, shows "to be
        // downloaded".
        if (1 == data.getStatus()) statusTextView.setText(R.string.component_picture_downloading);
        else statusTextView.setText(R.string.component_picture_to_be_download);
    }

}
