/*
 * Bottom action bar for a detail screen: it inflates a fixed set of action controls, shows the
 * subset chosen by one of four mode constants, and forwards taps to a PictureActionListener. Three
 * kinds of state are kept on the same child views and changed separately. Visibility comes from
 * setMode, enabled state from the enable helpers, setAllStatus and resetStatus, and the collect
 * icon's selected state from setCollectSelect. None of these calls changes visibility except
 * setMode. Callers construct or inflate the view, attach a listener, then call setMode and the
 * enable helpers as needed; taps made before a listener is attached do nothing.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.detail.R;

import unnamed.PictureActionListener;

public class CustomBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * 上传到云端+推送+删除
     */
    public final static int MODE_UPLOAD_CLOUD = 1;
    /**
     * 下载+收藏+推送+更多
     */
    public final static int MODE_DOWNLOAD_COLLECT = 2;

    /**
     * 上传+推送+分享+删除+更多
     */
    public final static int MODE_UPLOAD_SHARE = 3;
    /**
     * 下载+收藏+推送+分享+删除+更多
     */
    public final static int MODE_DOWNLOAD_SHARE = 4;

    /**
     * Standalone upload text, shown only in MODE_UPLOAD_CLOUD; it has no icon, so its enable
     * helper changes only its enabled state.
     */
    public TextView uploadCloudText;

    /**
     * Clickable containers: setMode sets each one's visibility, and onClick tells them apart by
     * view id.
     */
    public LinearLayout uploadLayout;
    public LinearLayout downloadLayout;
    public LinearLayout collectLayout;
    public LinearLayout pushLayout;
    public LinearLayout dynamicAlbumLayout;
    public LinearLayout shareLayout;
    public RelativeLayout deleteLayout;
    public LinearLayout moreLayout;

    /**
     * Icon and text pairs inside the containers; disabling an action dims its icon to alpha 0.3
     * and disables its text instead of hiding them.
     */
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
     * Receives the tap callbacks; it stays null until setOnBottomListener is called, and onClick
     * checks for null, so earlier taps are ignored.
     */
    public PictureActionListener listener;

    /**
     * Each of the three constructors ends in initViews, so the child fields are filled whether the
     * view is built from code or inflated from XML.
     */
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

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.component_detail_view_custom_bottom, this);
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

        // The nine clickable controls share this view as their listener; onClick dispatches on the
        // tapped view's id.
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

    @Override
    public void onClick(View v) {
        // Both the standalone upload text and the upload container call onUploadClick, so the two
        // upload modes share one callback; an id not listed here falls through with no effect.
        if (v.getId() == R.id.tv_upload_cloud) {
            if (listener != null) {
                listener.onUploadClick();
            }
        } else if (v.getId() == R.id.ll_upload) {
            if (listener != null) {
                listener.onUploadClick();
            }
        } else if (v.getId() == R.id.ll_download) {
            if (listener != null) {
                listener.onDownloadClick();
            }
        } else if (v.getId() == R.id.ll_collect) {
            if (listener != null) {
                listener.onCollectClick();
            }
        } else if (v.getId() == R.id.ll_push) {
            if (listener != null) {
                listener.onPushClick();
            }
        } else if (v.getId() == R.id.ll_dynamic_album) {
            if (listener != null) {
                listener.onDynamicAlbumClick();
            }
        } else if (v.getId() == R.id.ll_share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v.getId() == R.id.ll_delete) {
            if (listener != null) {
                listener.onDeleteClick();
            }
        } else if (v.getId() == R.id.ll_more) {
            if (listener != null) {
                listener.onMoreClick();
            }
        }
    }

    public void setOnBottomListener(PictureActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the collect icon's selected state; its enabled state and alpha are left as they
     * are.
     */
    public void setCollectSelect(boolean isSelect) {
        collectIcon.setSelected(isSelect);
    }

    /**
     * Unlike setAllStatus(true), this also clears the collect icon's selected state; visibility
     * set by setMode is kept.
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
    }

    /**
     * Enables or disables every action at once without touching visibility or the collect
     * selection, so a control hidden by setMode stays hidden.
     */
    public void setAllStatus(boolean isEnable) {
        setUploadEnable(isEnable);
        setDownloadEnable(isEnable);
        setCollectEnable(isEnable);
        setPushEnable(isEnable);
        setDynamicAlbumEnable(isEnable);
        setShareEnable(isEnable);
        setDeleteEnable(isEnable);
        setMoreEnable(isEnable);
        setUploadCloudEnable(isEnable);
    }

    /**
     * Each branch sets all nine controls, so the result depends only on the last mode passed, not
     * on earlier calls; for example, MODE_DOWNLOAD_COLLECT shows download, collect, push and more
     * and hides the other five. Enabled state is not changed here.
     */
    public void setMode(int mode) {
        if (mode == MODE_UPLOAD_CLOUD) {
            uploadCloudText.setVisibility(VISIBLE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
        } else if (mode == MODE_DOWNLOAD_COLLECT) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(VISIBLE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_UPLOAD_SHARE) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_DOWNLOAD_SHARE) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(VISIBLE);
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
     * Disabling sets the container and its text disabled and fades the icon to 30% opacity;
     * enabling restores full opacity. The helpers below follow the same pattern for their own
     * action.
     */
    public void setUploadEnable(boolean isEnable) {
        uploadLayout.setEnabled(isEnable);
        uploadText.setEnabled(isEnable);
        if (isEnable) {
            uploadIcon.setAlpha(1.0f);
        } else {
            uploadIcon.setAlpha(0.3f);
        }
    }

    public void setDownloadEnable(boolean isEnable) {
        downloadLayout.setEnabled(isEnable);
        downloadText.setEnabled(isEnable);
        if (isEnable) {
            downloadIcon.setAlpha(1.0f);
        } else {
            downloadIcon.setAlpha(0.3f);
        }
    }

    public void setCollectEnable(boolean isEnable) {
        collectLayout.setEnabled(isEnable);
        collectText.setEnabled(isEnable);
        if (isEnable) {
            collectIcon.setAlpha(1.0f);
        } else {
            collectIcon.setAlpha(0.3f);
        }
    }

    public void setPushEnable(boolean isEnable) {
        pushText.setEnabled(isEnable);
        if (isEnable) {
            pushIcon.setAlpha(1.0f);
        } else {
            pushIcon.setAlpha(0.3f);
        }
    }

    public void setDynamicAlbumEnable(boolean isEnable) {
        dynamicAlbumLayout.setEnabled(isEnable);
        dynamicAlbumText.setEnabled(isEnable);
        if (isEnable) {
            dynamicAlbumIcon.setAlpha(1.0f);
        } else {
            dynamicAlbumIcon.setAlpha(0.3f);
        }
    }

    public void setShareEnable(boolean isEnable) {
        shareLayout.setEnabled(isEnable);
        shareText.setEnabled(isEnable);
        if (isEnable) {
            shareIcon.setAlpha(1.0f);
        } else {
            shareIcon.setAlpha(0.3f);
        }
    }

    public void setDeleteEnable(boolean isEnable) {
        deleteLayout.setEnabled(isEnable);
        deleteText.setEnabled(isEnable);
        if (isEnable) {
            deleteIcon.setAlpha(1.0f);
        } else {
            deleteIcon.setAlpha(0.3f);
        }
    }

    public void setMoreEnable(boolean isEnable) {
        moreLayout.setEnabled(isEnable);
        moreText.setEnabled(isEnable);
        if (isEnable) {
            moreIcon.setAlpha(1.0f);
        } else {
            moreIcon.setAlpha(0.3f);
        }
    }

    /**
     * The standalone upload text has no icon, so only its enabled state changes.
     */
    public void setUploadCloudEnable(boolean isEnable) {
        uploadCloudText.setEnabled(isEnable);
    }

}
