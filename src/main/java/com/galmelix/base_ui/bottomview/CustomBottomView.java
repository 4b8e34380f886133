/*
 * A bottom action bar that inflates baseui_view_custom_bottom into itself and keeps the layout,
 * icon and label of each action. Taps on the upload-cloud label and the eight action layouts all
 * go to onClick, which forwards them to one BottomBarListener. setMode decides which actions are
 * visible. The set...Enable methods, setCollectStatus and setUploadCloudBg change how the visible
 * actions look and whether they respond. All three constructors run initViews, so the public
 * fields are filled before any setter is called.
 */
package com.galmelix.base_ui.bottomview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.base_ui.R;

import unnamed.BottomBarListener;

public class CustomBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * These are the values for setMode. Any other int hides every action.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    /**
     * 上传云控
     */
    public TextView uploadCloudText;

    /**
     * 上传
     */
    public LinearLayout uploadLayout;
    /**
     * Icon and label of the upload entry. setUploadEnable fades the icon through its alpha and
     * toggles the label's enabled state.
     */
    public ImageView uploadIcon;
    public TextView uploadText;
    /**
     * 下载
     */
    public LinearLayout downloadLayout;
    public ImageView downloadIcon;
    public TextView downloadText;
    /**
     * 收藏
     */
    public LinearLayout collectLayout;
    public ImageView collectIcon;
    public TextView collectText;
    /**
     * 推送
     */
    public LinearLayout pushLayout;
    public ImageView pushIcon;
    public TextView pushText;
    /**
     * 进入动态相册
     */
    public LinearLayout dynamicAlbumLayout;
    public ImageView dynamicAlbumIcon;
    public TextView dynamicAlbumText;
    /**
     * 分享
     */
    public LinearLayout shareLayout;
    public ImageView shareIcon;
    public TextView shareText;
    /**
     * 删除
     */
    public LinearLayout deleteLayout;
    public ImageView deleteIcon;
    public TextView deleteText;
    /**
     * 更多
     */
    public LinearLayout moreLayout;
    public ImageView moreIcon;
    public TextView moreText;

    /**
     * The single receiver for every action. It is null until setOnBottomListener is called, and
     * each later call replaces it rather than adding to it.
     */
    public BottomBarListener bottomListener;

    public CustomBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public CustomBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this view, so the
     * findViewById lookups below search that new subtree. If an id is missing from the layout, its
     * field stays null and the first use of it throws.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.baseui_view_custom_bottom, this);
        uploadCloudText = view.findViewById(R.id.tv_upload_cloud);

        uploadLayout = view.findViewById(R.id.ll_upload);
        downloadLayout = view.findViewById(R.id.ll_download);
        collectLayout = view.findViewById(R.id.ll_collect);
        pushLayout = view.findViewById(R.id.ll_push);
        dynamicAlbumLayout = view.findViewById(R.id.ll_dynamic_album);
        shareLayout = view.findViewById(R.id.ll_share);
        deleteLayout = view.findViewById(R.id.ll_delete);
        moreLayout = view.findViewById(R.id.ll_more);

        uploadIcon = view.findViewById(R.id.iv_upload);
        uploadText = view.findViewById(R.id.tv_upload);
        downloadIcon = view.findViewById(R.id.iv_download);
        downloadText = view.findViewById(R.id.tv_download);
        collectIcon = view.findViewById(R.id.iv_collect);
        collectText = view.findViewById(R.id.tv_collect);
        pushIcon = view.findViewById(R.id.iv_push);
        pushText = view.findViewById(R.id.tv_push);
        dynamicAlbumIcon = view.findViewById(R.id.iv_dynamic_album);
        dynamicAlbumText = view.findViewById(R.id.tv_dynamic_album);
        shareIcon = view.findViewById(R.id.iv_share);
        shareText = view.findViewById(R.id.tv_share);
        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteText = view.findViewById(R.id.tv_delete);
        moreIcon = view.findViewById(R.id.iv_more);
        moreText = view.findViewById(R.id.tv_more);

        // Every click is routed to onClick here. The icons and labels inside the layouts get no
        // listener of their own.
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
     * Dispatches by view id to the matching listener callback. A view id not listed here is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // Both the upload cloud text and ll_upload report onUpload, so the listener cannot
        // tell them apart. Each branch checks for null, so a tap before setOnBottomListener does
        // nothing.
        if (v.getId() == R.id.tv_upload_cloud) {       //上传云控
            if (bottomListener != null) {
                bottomListener.onUpload();
            }
        } else if (v.getId() == R.id.ll_upload) {      //上传
            if (bottomListener != null) {
                bottomListener.onUpload();
            }
        } else if (v.getId() == R.id.ll_download) {    //下载
            if (bottomListener != null) {
                bottomListener.onDownload();
            }
        } else if (v.getId() == R.id.ll_collect) {     //收藏
            if (bottomListener != null) {
                bottomListener.onCollect();
            }
        } else if (v.getId() == R.id.ll_push) {        //推送
            if (bottomListener != null) {
                bottomListener.onPush();
            }
        } else if (v.getId() == R.id.ll_dynamic_album) { //进入动态相册
            if (bottomListener != null) {
                bottomListener.onDynamicAlbum();
            }
        } else if (v.getId() == R.id.ll_share) {        //分享
            if (bottomListener != null) {
                bottomListener.onShare();
            }
        } else if (v.getId() == R.id.ll_delete) {       //删除
            if (bottomListener != null) {
                bottomListener.onDelete();
            }
        } else if (v.getId() == R.id.ll_more) {         //更多
            if (bottomListener != null) {
                bottomListener.onMore();
            }
        }
    }

    /**
     * Passing null turns every tap into a no-op, because onClick checks for null before each call.
     */
    public void setOnBottomListener(BottomBarListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * 设置收藏选中状态
     */
    public void setCollectSelect(boolean select) {
        // Changes only the icon's selected state. Unlike setCollectStatus, it leaves the label
        // text and the enabled state as they are.
        collectIcon.setSelected(select);
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Re-enables every action, including upload cloud. It leaves the visibility set by setMode
        // and the upload-cloud background untouched. setCollectStatus(false) runs last, so the
        // collect icon ends unselected and the label shows baseui_collect.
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
        setCollectStatus(false);
    }

    /**
     * 设置所有状态
     * true：都可用
     * false：都不可用
     */
    public void setAllStatus(boolean status) {
        // Applies status to all nine actions. The upload-cloud background is set to the
        // baseui_selector_upload_cloud drawable whether status is true or false.
        setUploadEnable(status);
        setDownloadEnable(status);
        setCollectEnable(status);
        setPushEnable(status);
        setDynamicAlbumEnable(status);
        setShareEnable(status);
        setDeleteEnable(status);
        setMoreEnable(status);
        setUploadCloudEnable(status);
        setUploadCloudBg(true);
    }

    /**
     * Sets visibility only; enabled and collect states carry over from one mode to the next.
     * Dynamic album stays GONE in every mode. MODE_1 shows the upload-cloud label with push and
     * delete. MODE_2 shows download, collect, push and more. MODE_3 shows upload, push, share,
     * delete and more. MODE_4 matches MODE_3 but shows download in place of upload.
     */
    public void setMode(int mode) {
        if (mode == MODE_1) {
            uploadCloudText.setVisibility(VISIBLE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
        } else if (mode == MODE_2) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(VISIBLE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_3) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_4) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        } else {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(GONE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }
    }

    /**
     * 上传是否可用
     */
    public void setUploadEnable(boolean status) {
        // A disabled layout no longer passes clicks to onClick, so the listener is not called. The
        // icon is not disabled; it is only faded. For example, false leaves uploadIcon at 0.3
        // alpha until a later true restores 1.0.
        uploadLayout.setEnabled(status);
        uploadText.setEnabled(status);
        if (status) {
            uploadIcon.setAlpha(1.0f);
        } else {
            uploadIcon.setAlpha(0.3f);
        }
    }

    /**
     * 下载是否可用
     */
    public void setDownloadEnable(boolean status) {
        // Follows the same pattern as setUploadEnable, applied to the download entry.
        downloadLayout.setEnabled(status);
        downloadText.setEnabled(status);
        if (status) {
            downloadIcon.setAlpha(1.0f);
        } else {
            downloadIcon.setAlpha(0.3f);
        }
    }

    /**
     * 收藏是否可用
     */
    public void setCollectEnable(boolean status) {
        collectLayout.setEnabled(status);
        collectText.setEnabled(status);
        if (status) {
            collectIcon.setAlpha(1.0f);
        } else {
            collectIcon.setAlpha(0.3f);
        }
    }

    /**
     * 收藏状态
     */
    public void setCollectStatus(boolean status) {
        // Enables collect first, so setting the collect status also undoes an earlier
        // setCollectEnable(false). The selected icon and the label change together: true shows
        // baseui_collect_cancel and false shows baseui_collect.
        setCollectEnable(true);
        collectIcon.setSelected(status);
        if (status) {
            collectText.setText(getContext().getString(R.string.baseui_collect_cancel));
        } else {
            collectText.setText(getContext().getString(R.string.baseui_collect));
        }
    }

    /**
     * 推送是否可用
     */
    public void setPushEnable(boolean status) {
        pushText.setEnabled(status);
        if (status) {
            pushIcon.setAlpha(1.0f);
        } else {
            pushIcon.setAlpha(0.3f);
        }
    }

    /**
     * 动态相册是否可用
     */
    public void setDynamicAlbumEnable(boolean status) {
        // Dynamic album is GONE in every mode, but this still sets its enabled state and alpha.
        // Those values take effect if the entry is later made visible.
        dynamicAlbumLayout.setEnabled(status);
        dynamicAlbumText.setEnabled(status);
        if (status) {
            dynamicAlbumIcon.setAlpha(1.0f);
        } else {
            dynamicAlbumIcon.setAlpha(0.3f);
        }
    }

    /**
     * 分享是否可用
     */
    public void setShareEnable(boolean status) {
        shareLayout.setEnabled(status);
        shareText.setEnabled(status);
        if (status) {
            shareIcon.setAlpha(1.0f);
        } else {
            shareIcon.setAlpha(0.3f);
        }
    }

    /**
     * 删除是否可用
     */
    public void setDeleteEnable(boolean status) {
        deleteLayout.setEnabled(status);
        deleteText.setEnabled(status);
        if (status) {
            deleteIcon.setAlpha(1.0f);
        } else {
            deleteIcon.setAlpha(0.3f);
        }
    }

    /**
     * 更多是否可用
     */
    public void setMoreEnable(boolean status) {
        moreLayout.setEnabled(status);
        moreText.setEnabled(status);
        if (status) {
            moreIcon.setAlpha(1.0f);

        } else {
            moreIcon.setAlpha(0.3f);
        }
    }

    /**
     * 上传云控是否可用
     */
    public void setUploadCloudEnable(boolean status) {
        // Only the label's enabled flag changes here. Its background stays whatever
        // setUploadCloudBg last set.
        uploadCloudText.setEnabled(status);
    }

    public void setUploadCloudBg(boolean status) {
        // true picks the baseui_selector_upload_cloud drawable and false picks the
        // baseui_shape_upload_cloud_unable_bg shape. Each branch assigns drawable, so
        // setBackground always receives one of the two resources.
        Drawable drawable = null;
        if (status){
            drawable =getResources().getDrawable(R.drawable.baseui_selector_upload_cloud);
        }else {
            drawable =getResources().getDrawable(R.drawable.baseui_shape_upload_cloud_unable_bg);
        }
        uploadCloudText.setBackground(drawable);
    }
}
