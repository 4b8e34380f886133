/*
 * Bottom action bar for a media detail screen. initView inflates nine clickable buttons, a
 * stand-alone upload text plus eight icon-and-label groups, and registers this view on each.
 * onClick then forwards every press to a PictureActionListener if one is set. setMode chooses
 * which buttons are visible, the enable setters enable or dim them, and the collected state lives
 * on the collect icon's selected flag. Whether the upload icon is animating decides which callback
 * an upload-layout click reaches.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.detail.R;
import com.google.android.flexbox.FlexboxLayout;

import unnamed.PictureActionListener;

public class CommonBottomBarViewDetail extends RelativeLayout implements View.OnClickListener {

    /**
     * Mode values for setMode; any other value hides every button.
     */
    public static final int MODE_UPLOAD_CLOUD = 1;
    public static final int MODE_DOWNLOAD_COLLECT = 2;
    public static final int MODE_UPLOAD_SHARE = 3;
    public static final int MODE_DOWNLOAD_SHARE = 4;
    public static final int MODE_UPLOADED_CLOUD = 5;

    /**
     * Stand-alone upload text, separate from the uploadLayout group; setMode shows it only in
     * MODE_UPLOAD_CLOUD.
     */
    public TextView uploadCloudText;
    public LinearLayout uploadLayout;
    public LinearLayout downloadLayout;
    public LinearLayout collectLayout;
    public LinearLayout pushLayout;
    public LinearLayout dynamicAlbumLayout;
    public LinearLayout shareLayout;
    public RelativeLayout deleteLayout;
    public LinearLayout moreLayout;

    public ImageView uploadIcon;
    public TextView uploadText;
    public ImageView downloadIcon;
    public TextView downloadText;
    public ImageView collectIcon;
    public TextView collectText;
    public ImageView pushIcon;
    public TextView pushText;
    public ImageView dynamicAlbumIcon;
    public TextView dynamicAlbumText;
    public ImageView shareIcon;
    public TextView shareText;
    public ImageView deleteIcon;
    public TextView deleteText;
    public ImageView moreIcon;
    public TextView moreText;
    /**
     * Container whose children setMode rewrites for MODE_UPLOADED_CLOUD.
     */
    public FlexboxLayout flexBoxView;
    /**
     * Receives all button clicks; while it is null, clicks do nothing.
     */
    public PictureActionListener bottomListener;

    /**
     * Each constructor ends in initView, so every child field is set once construction returns.
     */
    public CommonBottomBarViewDetail(Context context) {
        super(context);
        initView(context);
    }

    public CommonBottomBarViewDetail(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonBottomBarViewDetail(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this view, and the
        // returned view is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.component_detail_view_custom_bottom, this);
        uploadCloudText = rootView.findViewById(R.id.tv_upload_cloud);
        uploadLayout = (LinearLayout) rootView.findViewById(R.id.ll_upload);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_download);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        pushLayout = (LinearLayout) rootView.findViewById(R.id.ll_push);
        dynamicAlbumLayout = (LinearLayout) rootView.findViewById(R.id.ll_dynamic_album);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.ll_delete);
        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);

        uploadIcon = (ImageView) rootView.findViewById(R.id.iv_upload);
        uploadText = (TextView) rootView.findViewById(R.id.tv_upload);
        downloadIcon = (ImageView) rootView.findViewById(R.id.iv_download);
        downloadText = (TextView) rootView.findViewById(R.id.tv_download);
        collectIcon = (ImageView) rootView.findViewById(R.id.iv_collect);
        collectText = (TextView) rootView.findViewById(R.id.tv_collect);
        pushIcon = (ImageView) rootView.findViewById(R.id.iv_push);
        pushText = (TextView) rootView.findViewById(R.id.tv_push);
        dynamicAlbumIcon = (ImageView) rootView.findViewById(R.id.iv_dynamic_album);
        dynamicAlbumText = (TextView) rootView.findViewById(R.id.tv_dynamic_album);
        shareIcon = (ImageView) rootView.findViewById(R.id.iv_share);
        shareText = (TextView) rootView.findViewById(R.id.tv_share);
        deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
        deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
        moreIcon = (ImageView) rootView.findViewById(R.id.iv_more);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        flexBoxView = rootView.findViewById(R.id.flex_box_view);

        // All nine clickable views share this class as listener; onClick tells them apart by id.
        uploadCloudText.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        dynamicAlbumLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * Each branch checks bottomListener for null. Some ids map to callbacks with other names: the
     * dynamic album calls onNone, share calls onOpenFile, delete calls onRecycle.
     */
    @Override
    public void onClick(View v) {
        // tv_upload_cloud and ll_upload both end in onUpload. ll_upload differs only while
        // the upload icon animates.
        if (v.getId() == R.id.tv_upload_cloud) {
            if (bottomListener != null) {
                bottomListener.onUpload();
            }
        } else if (v.getId() == R.id.ll_upload) {
            if (bottomListener != null) {
                // 上传动画进行中时走另一个回调
                if (uploadIcon.getAnimation() == null) {
                    bottomListener.onUpload();
                } else {
                    bottomListener.onOpenTransfer();
                }
            }
        } else if (v.getId() == R.id.ll_download) {
            if (bottomListener != null) {
                bottomListener.onDownload();
            }
        } else if (v.getId() == R.id.ll_collect) {
            if (bottomListener != null) {
                bottomListener.onCollect();
            }
        } else if (v.getId() == R.id.ll_push) {
            if (bottomListener != null) {
                bottomListener.onPush();
            }
        } else if (v.getId() == R.id.ll_dynamic_album) {
            if (bottomListener != null) {
                bottomListener.onNone();
            }
        } else if (v.getId() == R.id.ll_share) {
            if (bottomListener != null) {
                bottomListener.onOpenFile();
            }
        } else if (v.getId() == R.id.ll_delete) {
            if (bottomListener != null) {
                bottomListener.onRecycle();
            }
        } else if (v.getId() == R.id.ll_more) {
            if (bottomListener != null) {
                bottomListener.onMore();
            }
        }
    }

    public void setOnBottomListener(PictureActionListener bottomListener) {
        this.bottomListener = bottomListener;
    }


    /**
     * Changes only the icon's selected state and leaves the label as it was, unlike
     * setCollectState, which updates both.
     */
    public void setCollectSelect(boolean isSelect) {
        collectIcon.setSelected(isSelect);
    }


    /**
     * Enables all buttons and marks collect as not collected with the matching label. Visibility,
     * the child order set by a mode and any running upload animation are left alone.
     */
    public void resetStatus(Context context) {
        setCollectSelect(false);
        setUploadEnable(true);
        setDownloadEnable(true);
        setCollectEnable(true);
        setPushEnable(true);
        setDynamicAlbumEnable(true);
        setShareEnable(true);
        setDeleteEnable(true);
        setMoreEnable(true);
        setUploadCloudEnable(true);
        setCollectState(context, false);
    }

    /**
     * Enables or disables the same nine buttons as resetStatus but keeps the collect selection and
     * label unchanged.
     */
    public void setAllStatus(boolean b) {
        setUploadEnable(b);
        setDownloadEnable(b);
        setCollectEnable(b);
        setPushEnable(b);
        setDynamicAlbumEnable(b);
        setShareEnable(b);
        setDeleteEnable(b);
        setMoreEnable(b);
        setUploadCloudEnable(b);
    }

    /**
     * Sets visibility for all nine buttons per mode; for example MODE_DOWNLOAD_COLLECT shows
     * download, collect and more, and MODE_DOWNLOAD_SHARE shows those plus share and delete.
     */
    public void setMode(int mode) {
        if (mode == MODE_UPLOAD_CLOUD) {
            uploadCloudText.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        } else if (mode == MODE_DOWNLOAD_COLLECT) {
            uploadCloudText.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        } else if (mode == MODE_UPLOAD_SHARE) {
            uploadCloudText.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else if (mode == MODE_DOWNLOAD_SHARE) {
            uploadCloudText.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.VISIBLE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else if (mode == MODE_UPLOADED_CLOUD) {
            // Only this mode changes the children: it removes all children of flexBoxView and
            // re-adds five in the order delete, collect, upload, share, more. addView throws if
            // one of these five still has another parent, so they must be direct children of
            // flexBoxView. Other modes do not re-add removed children or restore the order.
            flexBoxView.removeAllViews();
            flexBoxView.addView(deleteLayout, 0);
            flexBoxView.addView(collectLayout, 1);
            flexBoxView.addView(uploadLayout, 2);
            flexBoxView.addView(shareLayout, 3);
            flexBoxView.addView(moreLayout, 4);
            // No other method in this class sets uploadText, so this label stays after switching
            // to another mode.
            uploadText.setText("已在云端");
            uploadCloudText.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.VISIBLE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            uploadCloudText.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            pushLayout.setVisibility(View.GONE);
            dynamicAlbumLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling turns off layout and label and dims only the icon to 0.3 alpha; the download,
     * collect, dynamic album, share, delete and more setters follow the same pattern.
     */
    public void setUploadEnable(boolean enable) {
        uploadLayout.setEnabled(enable);
        uploadText.setEnabled(enable);
        if (enable) {
            uploadIcon.setAlpha(1.0f);
        } else {
            uploadIcon.setAlpha(0.3f);
        }
    }

    public void setDownloadEnable(boolean enable) {
        downloadLayout.setEnabled(enable);
        downloadText.setEnabled(enable);
        if (enable) {
            downloadIcon.setAlpha(1.0f);
        } else {
            downloadIcon.setAlpha(0.3f);
        }
    }

    public void setCollectEnable(boolean enable) {
        collectLayout.setEnabled(enable);
        collectText.setEnabled(enable);
        if (enable) {
            collectIcon.setAlpha(1.0f);
        } else {
            collectIcon.setAlpha(0.3f);
        }
    }

    /**
     * Always enables the collect button first, then sets the icon's selected state and takes the
     * cancel or collect string from resources through the given context.
     */
    public void setCollectState(Context context, boolean isCollect) {
        setCollectEnable(true);
        collectIcon.setSelected(isCollect);
        if (isCollect) {
            collectText.setText(context.getString(R.string.baseui_collect_cancel));
        } else {
            collectText.setText(context.getString(R.string.baseui_collect));
        }
    }

    /**
     * Reads the icon's selected flag, which both setCollectSelect and setCollectState write.
     */
    public boolean getCollectStatus() {
       return collectIcon.isSelected();
    }

    /**
     * Unlike the other button setters, this dims the whole push layout rather than only its icon.
     */
    public void setPushEnable(boolean enable) {
        pushText.setEnabled(enable);
        pushLayout.setEnabled(enable);
        if (enable) {
            pushLayout.setAlpha(1.0f);
        } else {
            pushLayout.setAlpha(0.3f);
        }
    }

    public void setDynamicAlbumEnable(boolean enable) {
        dynamicAlbumLayout.setEnabled(enable);
        dynamicAlbumText.setEnabled(enable);
        if (enable) {
            dynamicAlbumIcon.setAlpha(1.0f);
        } else {
            dynamicAlbumIcon.setAlpha(0.3f);
        }
    }

    public void setShareEnable(boolean enable) {
        shareLayout.setEnabled(enable);
        shareText.setEnabled(enable);
        if (enable) {
            shareIcon.setAlpha(1.0f);
        } else {
            shareIcon.setAlpha(0.3f);
        }
    }

    public void setDeleteEnable(boolean enable) {
        deleteLayout.setEnabled(enable);
        deleteText.setEnabled(enable);
        if (enable) {
            deleteIcon.setAlpha(1.0f);
        } else {
            deleteIcon.setAlpha(0.3f);
        }
    }

    public void setMoreEnable(boolean enable) {
        moreLayout.setEnabled(enable);
        moreText.setEnabled(enable);
        if (enable) {
            moreIcon.setAlpha(1.0f);
        } else {
            moreIcon.setAlpha(0.3f);
        }
    }

    /**
     * Disables the upload layout and label while the icon is swapped, then enables them again, so
     * they end enabled. Because the icon now carries an animation, ll_upload clicks go to
     * onOpenTransfer until stopUploadAnimation.
     */
    public void startUploadAnimation() {
        uploadLayout.setEnabled(false);
        uploadText.setEnabled(false);
        // Drops any earlier animation before the image changes and the new rotation starts.
        uploadIcon.clearAnimation();
        uploadIcon.setImageResource(R.mipmap.base_ui_ic_uploading);
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed.
        rotateAnim.setInterpolator(lin);
        uploadIcon.startAnimation(rotateAnim);
        uploadLayout.setEnabled(true);
        uploadText.setEnabled(true);
    }

    /**
     * Restores the idle icon with no animation, so the next click goes to onUpload.
     */
    public void stopUploadAnimation() {
        uploadLayout.setEnabled(true);
        uploadText.setEnabled(true);
        uploadIcon.setImageResource(R.drawable.baseui_ic_upload);
        uploadIcon.clearAnimation();
    }

    /**
     * Shows the uploading icon without rotation and disables layout and label, so the upload group
     * takes no clicks until setUploadEnable(true) or stopUploadAnimation enables it. The icon
     * stays the uploading one until stopUploadAnimation.
     */
    public void setUploadingStatic() {
        uploadLayout.setEnabled(false);
        uploadText.setEnabled(false);
        uploadIcon.setImageResource(R.mipmap.base_ui_ic_uploading);
        uploadIcon.clearAnimation();
    }

    /**
     * Only the enabled flag of the stand-alone upload text changes; no alpha is applied, unlike
     * the grouped buttons.
     */
    public void setUploadCloudEnable(boolean enable) {
        uploadCloudText.setEnabled(enable);
    }

}
