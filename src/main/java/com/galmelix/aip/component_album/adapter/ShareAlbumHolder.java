/*
 * Binds one shared-album card: title, a status line, a rounded square cover, a role badge and a
 * spinning upload icon. setData decides each part from the album entry alone. The badge and the
 * upload icon are each set both ways, shown or hidden and animating or cleared, so a recycled card
 * never keeps state from the album it showed before. The badge compares the album's uid with the
 * current user id held in Common.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import java.text.MessageFormat;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;
import unnamed.RadiusTransformation;

/**
 * 共享相册列表holder
 */
public class ShareAlbumHolder extends BaseViewHolder<AlbumShareListBean.AlbumManageList> {

    public ImageView picView;
    public TextView nameView;
    public TextView countView;
    public ImageView typeTagView;
    public ImageView uploadingView;

    /**
     * Used to convert the cover size to pixels and to load the upload drawable and the rotation
     * animation.
     */
    public Context context;

    public ShareAlbumHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.component_album_list_item);
        this.context = context;
        picView = $(R.id.iv_list_item_pic);
        nameView = $(R.id.tv_album_name);
        countView = $(R.id.tv_album_count);
        typeTagView = $(R.id.iv_album_type_tag);
        uploadingView = $(R.id.iv_album_item_uploading_view);
    }

    @Override
    public void setData(AlbumShareListBean.AlbumManageList data) {
        super.setData(data);
        nameView.setText(data.title);

        int addPhotoNums = data.addPhotoNums;

        // The status line follows a fixed priority. Any new photos win, and the new-photo message
        // is shown with their count. Otherwise an album whose title another album shares shows its
        // creator's nickname. Otherwise the plain photo count is shown.
        if (addPhotoNums > 0) {
            countView.setText(MessageFormat.format("有{0}张新照片", addPhotoNums));
        } else {
            if (data.hasSameTitle) {
                countView.setText(MessageFormat.format("{0}创建", data.userNick));
            } else {
                countView.setText(String.valueOf(data.photoNums));
            }
        }

        // On every bind the cover is forced to 163 by 163 after conversion through DensityUtil,
        // whatever size the layout declared.
        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        layoutParams.width = DensityUtil.toPx(context, 163.0F);
        layoutParams.height = DensityUtil.toPx(context, 163.0F);
        picView.setLayoutParams(layoutParams);
        ImageLoaderManager.getInstance()
                .load(data.coverUrl)
                .placeholder(R.drawable.component_album_ic_album_photo_folder)
                .error(R.drawable.component_album_ic_album_photo_folder)
                .thumbnail(0.1F)
                .into(picView, new RadiusTransformation(15.0F));

        // A uid of 0 hides the tag. Any other uid picks the admin badge when it equals
        // the current user and the member badge otherwise.
        if (data.uid != 0) {
            typeTagView.setVisibility(View.VISIBLE);
            // The uid is compared as text because the current user id is held as a string.
            if (String.valueOf(data.uid).equals(Common.U_ID)) {
                typeTagView.setImageResource(R.drawable.component_album_share_admin);
            } else {
                typeTagView.setImageResource(R.drawable.component_album_share_member);
            }
        } else {
            typeTagView.setVisibility(View.GONE);
        }

        if (data.isShowUploadIcon) {
            uploadingView.setVisibility(View.VISIBLE);
            uploadingView.setImageDrawable(context.getResources().getDrawable(R.drawable.component_album_ic_uploading));
            Animation rotateAnim = AnimationUtils.loadAnimation(context,
                    com.galmelix.iot.component_picture.R.anim.component_picture_rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
            uploadingView.startAnimation(rotateAnim);
        } else {
            // Clearing the animation before hiding stops a recycled card from keeping a spin
            // started for another album. INVISIBLE keeps the icon's space, so the row does not
            // shift.
            uploadingView.clearAnimation();
            uploadingView.setVisibility(View.INVISIBLE);
        }

    }
}
