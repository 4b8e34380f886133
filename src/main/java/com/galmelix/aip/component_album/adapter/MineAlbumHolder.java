/*
 * View holder for personal-album cells whose look depends on albumType, fixed at construction.
 * TYPE_NORMAL (1) shows the photo count, a cloud-sync tag, a collect star and a 105 dp square
 * cover. TYPE_SHARED (2) shows new-photo or creator text, an admin or member tag checked against
 * Common.U_ID, and a cover that fills its parent. Any other albumType skips both branches and only
 * sets the title and cover.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import java.text.MessageFormat;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;

/**
 * 个人相册cell适配器
 */

public class MineAlbumHolder extends BaseViewHolder<AlbumPersonalListBean> {
    public TextView nameView;
    public TextView countView;
    public ImageView picView;
    public ImageView typeTagView;
    public ImageView collectView;
    public Context context;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SHARED = 2;
    /**
     * One value applies to every item this holder binds. The list creating holders passes
     * TYPE_NORMAL or TYPE_SHARED.
     */
    public int albumType;

    public MineAlbumHolder(ViewGroup parent, Context mContext, int albumType) {
        super(parent, R.layout.component_album_list_item);
        context = mContext;
        this.albumType = albumType;
        picView = (ImageView) $(R.id.iv_list_item_pic);
        nameView = (TextView) $(R.id.tv_album_name);
        typeTagView = (ImageView) $(R.id.iv_album_type_tag);
        collectView = (ImageView) $(R.id.iv_is_show_collect);
        countView = (TextView) $(R.id.tv_album_count);

    }

    @Override
    public void setData(AlbumPersonalListBean albumClassifyBean) {
        super.setData(albumClassifyBean);

        nameView.setText(albumClassifyBean.title);

        switch (albumType) {
            case TYPE_NORMAL:
                // A null photoNums clears the text, so a recycled cell does not keep a stale
                // count.
                if (albumClassifyBean.photoNums != null) {
                    countView.setText(String.valueOf(albumClassifyBean.photoNums));
                } else {
                    countView.setText("");
                }
                // 1同步到云 0未同步到云
                if (albumClassifyBean.isCloudSync != null) {
                    if (albumClassifyBean.isCloudSync == 1) {
                        typeTagView.setVisibility(View.VISIBLE);
                        typeTagView.setImageResource(R.drawable.component_album_sync);
                    } else {
                        typeTagView.setVisibility(View.GONE);

                    }
                } else {
                    typeTagView.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the star's space in the layout.
                collectView.setVisibility(albumClassifyBean.collection ? View.VISIBLE : View.INVISIBLE);

                ViewGroup.LayoutParams layoutParams1 = picView.getLayoutParams();
                layoutParams1.width = DensityUtil.dp2px(context, 105f);
                layoutParams1.height = DensityUtil.dp2px(context, 105f);
                // The fixed 105 dp square replaces any size left by a shared-type bind on the same
                // view.
                picView.setLayoutParams(layoutParams1);
                break;
            case TYPE_SHARED:
                // This follows the same text priority as the adapter's list row. For example,
                // addPhotoNums 2 gives 有2张新照片.
                if (albumClassifyBean.addPhotoNums > 0) {
                    countView.setText(MessageFormat.format("有{0}张新照片", albumClassifyBean.addPhotoNums));
                } else {
                    if (albumClassifyBean.hasSameTitle) {
                        countView.setText(MessageFormat.format("{0}创建", albumClassifyBean.userNick));
                    } else {
                        // With no new photos and no title clash, the total is shown, or empty text
                        // when photoNums is null.
                        countView.setText(albumClassifyBean.photoNums != null ? String.valueOf(albumClassifyBean.photoNums) : "");
                    }
                }

                // A uid of 0 hides the tag view. Otherwise the admin icon appears when
                // uid matches the logged-in user id in Common.U_ID.
                if (albumClassifyBean.uid != 0) {
                    typeTagView.setVisibility(View.VISIBLE);
                    if (String.valueOf(albumClassifyBean.uid).equals(Common.U_ID)) {
                        typeTagView.setImageResource(R.drawable.component_album_share_admin);
                    } else {
                        typeTagView.setImageResource(R.drawable.component_album_share_member);
                    }
                } else {
                    typeTagView.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
                // MATCH_PARENT undoes the fixed 105 dp size a normal-type bind may have set.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                picView.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }

        // The cover loads after the switch for every album type. thumbnail(0.1f) shows a
        // tenth-size preview first.
        ImageLoaderManager.getInstance().load(albumClassifyBean.coverUrl)
                .placeholder(R.drawable.component_album_ic_album_photo_folder)
                .error(R.drawable.component_album_ic_album_photo_folder)
                .thumbnail(0.1f)
                .into(picView);

    }
}
