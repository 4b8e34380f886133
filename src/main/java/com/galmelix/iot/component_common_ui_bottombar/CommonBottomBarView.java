/*
 * A custom bottom action bar that inflates its own layout, exposes its buttons as public fields
 * and forwards taps to a single OnBottomListener. Callers choose which buttons are visible with
 * setMode, switch single buttons on or off with the setXxxEnable methods, and drive the upload
 * button through the three upload icon methods. The upload icon's animation is shared state:
 * onClick checks it to choose between an upload tap and an uploading tap, so those icon methods
 * decide what the listener hears. reset and setAllStatus change enabled state only and leave the
 * visibility set by setMode untouched.
 */
package com.galmelix.iot.component_common_ui_bottombar;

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

import unnamed.OnBottomListener;

public class CommonBottomBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * Mode codes accepted by setMode. Any other value hides every button.
     */
    public static final int MODE_CLOUD_UPLOAD = 1;
    public static final int MODE_CLOUD_DOWNLOAD = 2;
    public static final int MODE_LOCAL_COLLECT = 3;
    public static final int MODE_SHARED_ALBUM = 4;

    /**
     * Child views filled once by initView. Since they are public, callers can change them directly
     * and bypass the setters below.
     */
    public TextView uploadCloudText;
    public LinearLayout uploadLayout;
    public LinearLayout downloadLayout;
    public LinearLayout collectLayout;
    public LinearLayout pushLayout;
    public LinearLayout dynamicAlbumLayout;
    public LinearLayout shareLayout;
    public LinearLayout deleteLayout;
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
     * Receiver of all taps. While it is null, onClick drops every tap.
     */
    public OnBottomListener listener;

    /**
     * Each constructor ends in initView, so every view field is filled whichever constructor is
     * used.
     */
    public CommonBottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public CommonBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the bar layout with this view as the root, so its children are attached directly to
     * this RelativeLayout. It then looks up each child by id. Only the upload-cloud text and the
     * eight layouts get this view as their click handler; icons and labels get no listener of
     * their own.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_ui_bottombar_view_custom_bottom, this);
        uploadCloudText = (TextView) view.findViewById(R.id.tv_upload_cloud);
        uploadLayout = (LinearLayout) view.findViewById(R.id.ll_upload);
        downloadLayout = (LinearLayout) view.findViewById(R.id.ll_download);
        collectLayout = (LinearLayout) view.findViewById(R.id.ll_collect);
        pushLayout = (LinearLayout) view.findViewById(R.id.ll_push);
        dynamicAlbumLayout = (LinearLayout) view.findViewById(R.id.ll_dynamic_album);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
        deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        uploadIcon = (ImageView) view.findViewById(R.id.iv_upload);
        uploadText = (TextView) view.findViewById(R.id.tv_upload);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_download);
        downloadText = (TextView) view.findViewById(R.id.tv_download);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        collectText = (TextView) view.findViewById(R.id.tv_collect);
        pushIcon = (ImageView) view.findViewById(R.id.iv_push);
        pushText = (TextView) view.findViewById(R.id.tv_push);
        dynamicAlbumIcon = (ImageView) view.findViewById(R.id.iv_dynamic_album);
        dynamicAlbumText = (TextView) view.findViewById(R.id.tv_dynamic_album);
        shareIcon = (ImageView) view.findViewById(R.id.iv_share);
        shareText = (TextView) view.findViewById(R.id.tv_share);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        moreIcon = (ImageView) view.findViewById(R.id.iv_more);
        moreText = (TextView) view.findViewById(R.id.tv_more);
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
     * Dispatches on view id, so it depends on the ids looked up in initView. A view with any other
     * id is ignored.
     */
    @Override
    public void onClick(View v) {
        // The upload-cloud text always reports a plain upload tap, whatever state the upload
        // icon's animation is in.
        if (v.getId() == R.id.tv_upload_cloud) {
            if (listener != null) {
                listener.onUploadClick();
            }
        } else if (v.getId() == R.id.ll_upload) {
            if (listener != null) {
                // a running icon animation means an upload is in progress
                if (uploadIcon.getAnimation() == null) {
                    // Reached when no animation is attached, for example at first or after
                    // stopUploadAnimation has cleared it.
                    listener.onUploadClick();
                } else {
                    // Reached after startUploadAnimation, until stopUploadAnimation or
                    // showUploadingIcon clears the animation.
                    listener.onUploadingClick();
                }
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

    /**
     * Replaces any earlier listener. Passing null makes the bar ignore taps.
     */
    public void setOnBottomListener(OnBottomListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the icon's selected flag, which getCollectStatus reads back. Unlike
     * updateCollectState, it leaves the label text as it was.
     */
    public void setCollectSelect(boolean isSelect) {
        collectIcon.setSelected(isSelect);
    }

    /**
     * Restores the default look: every button enabled at full opacity, and collect unselected with
     * its default label. Mode visibility and any running upload animation are left as they are.
     */
    public void reset(Context context) {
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
        // Runs last and sets the collect label from string resources, which is why reset needs a
        // Context. It also re-enables collect and clears its selection, repeating the two earlier
        // collect steps.
        updateCollectState(context, false);
    }

    /**
     * Makes the same nine enable calls as reset but leaves the collect selection and label alone,
     * so a selected collect icon stays selected while disabled.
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
     * Sets visibility only; enabled state and the upload animation carry over from before. The
     * dynamic album layout is GONE in every branch, so only direct use of its public field can
     * show it.
     */
    public void setMode(int mode) {
        // Cloud upload: the upload-cloud text, push and delete are shown, and the other six are
        // hidden.
        if (mode == MODE_CLOUD_UPLOAD) {
            uploadCloudText.setVisibility(VISIBLE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
        } else if (mode == MODE_CLOUD_DOWNLOAD) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(VISIBLE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_LOCAL_COLLECT) {
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        } else if (mode == MODE_SHARED_ALBUM) {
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
     * Sets the enabled flag on the layout and label, and changes only the icon's alpha, to 0.3
     * when disabled and 1.0 when enabled. The download, collect, dynamic album, share, delete and
     * more setters follow the same pattern.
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

    /**
     * Forces collect back to enabled whatever was set before, then keeps selection and label in
     * step: true shows the cancel-collect string, and false shows the collect string.
     */
    public void updateCollectState(Context context,boolean isCollect) {
        setCollectEnable(true);
        collectIcon.setSelected(isCollect);
        if (isCollect) {
            collectText.setText(context.getString(R.string.baseui_collect_cancel));
        } else {
            collectText.setText(context.getString(R.string.baseui_collect));
        }
    }

    /**
     * Reads the icon's selected flag, so it reflects the most recent setCollectSelect,
     * updateCollectState or reset call.
     */
    public boolean getCollectStatus() {
        return collectIcon.isSelected();
    }

    /**
     * Unlike the other setters, this one puts the alpha on the whole push layout, so the label and
     * icon dim together. The pushIcon field itself is not touched.
     */
    public void setPushEnable(boolean isEnable) {
        pushText.setEnabled(isEnable);
        pushLayout.setEnabled(isEnable);
        if (isEnable) {
            pushLayout.setAlpha(1.0f);
        } else {
            pushLayout.setAlpha(0.3f);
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
     * Swaps in the uploading image and attaches the loaded animation to the icon. onClick then
     * treats that animation as an upload in progress.
     */
    public void startUploadAnimation() {
        uploadLayout.setEnabled(false);
        uploadText.setEnabled(false);
        // Drops any earlier animation before the new one starts.
        uploadIcon.clearAnimation();
        uploadIcon.setImageResource(R.drawable.base_ui_ic_uploading);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.component_picture_rotate_anim);
        // Replaces whatever interpolator the animation resource set, so the animation runs at a
        // constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        uploadIcon.startAnimation(animation);
        // The layout and label end up enabled, so taps still reach onClick and, with the animation
        // attached, go to onUploadingClick.
        uploadLayout.setEnabled(true);
        uploadText.setEnabled(true);
    }

    /**
     * Re-enables the button, restores the normal upload image and removes the animation, so the
     * next tap reports onUploadClick again.
     */
    public void stopUploadAnimation() {
        uploadLayout.setEnabled(true);
        uploadText.setEnabled(true);
        uploadIcon.setImageResource(R.drawable.baseui_ic_upload);
        uploadIcon.clearAnimation();
    }

    /**
     * Shows the uploading image without motion and also clears the animation. Because the layout
     * is left disabled, taps on it do not reach onClick, unlike after startUploadAnimation.
     */
    public void showUploadingIcon() {
        uploadLayout.setEnabled(false);
        uploadText.setEnabled(false);
        uploadIcon.setImageResource(R.drawable.base_ui_ic_uploading);
        uploadIcon.clearAnimation();
    }

    /**
     * Toggles only the enabled flag of the upload-cloud text. Unlike the other setters, it changes
     * no alpha.
     */
    public void setUploadCloudEnable(boolean isEnable){
        uploadCloudText.setEnabled(isEnable);
    }
}
