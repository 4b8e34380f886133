/*
 * Inflates one bottom-bar layout into this RelativeLayout and keeps its nine tappable views in
 * public fields, along with the icon and label of eight of them. Every tap goes through onClick to
 * the current listener. setMode changes only visibility, the set*Enable methods change only
 * enabled state and icon alpha, and resetState undoes only the enable changes and the collect
 * icon, so restoring the bar to a known look takes both setMode and resetState. The collected flag
 * is kept apart from the views and is changed only by setCollectText.
 */
package com.galmelix.aip.component_album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.iot.component_album.R;

import unnamed.BottomBarListener;

/**
 * Bottom action bar for the album. setMode picks which actions show, the set*Enable methods enable
 * or dim them, and every tap goes to one BottomBarListener.
 */
public class CustomBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * The upload-to-cloud action is a bare TextView with no icon or layout of its own, which is
     * why its enable method toggles only this view.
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
     * Null until setOnBottomListener is called; every branch of onClick checks for null, so taps
     * before then are dropped without a callback.
     */
    public BottomBarListener listener;
    /**
     * Holds the last value passed to setCollectText; nothing rebuilds it from the views, so it can
     * differ from what collectIcon shows if setCollectSelect is called on its own.
     */
    public boolean collected;
    //上传云 下载 收藏 推送 动态相册 分享 删除 更多
    public static final int B = 1;
    public static final int C = 2;
    public static final int D = 3;
    public static final int S = 4;
    public static final int T = 5;
    /**
     * Each constructor forwards to the matching super constructor and then calls initView, so the
     * fields are filled however the view is created, in code or from XML.
     */
    public CustomBottomView(Context context) {
        super(context);
        initView(context);
    }

    public CustomBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the inflated children directly to this view, so view
        // here is this RelativeLayout and the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.component_album_view_custom_bottom, this);

        uploadCloudText = (TextView) view.findViewById(R.id.tv_album_upload_cloud);
        uploadLayout = (LinearLayout) view.findViewById(R.id.ll_album_upload);
        downloadLayout = (LinearLayout) view.findViewById(R.id.ll_album_download);
        collectLayout = (LinearLayout) view.findViewById(R.id.ll_album_collect);
        pushLayout = (LinearLayout) view.findViewById(R.id.ll_album_push);
        dynamicAlbumLayout = (LinearLayout) view.findViewById(R.id.ll_album_dynamic_album);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_album_share);
        deleteLayout = (LinearLayout) view.findViewById(R.id.ll_album_delete);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_album_more);

        uploadIcon = (ImageView) view.findViewById(R.id.iv_album_upload);
        uploadText = (TextView) view.findViewById(R.id.tv_album_upload);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_album_download);
        downloadText = (TextView) view.findViewById(R.id.tv_album_download);
        collectIcon = (ImageView) view.findViewById(R.id.iv_album_collect);
        collectText = (TextView) view.findViewById(R.id.tv_album_collect);
        pushIcon = (ImageView) view.findViewById(R.id.iv_album_push);
        pushText = (TextView) view.findViewById(R.id.tv_album_push);
        dynamicAlbumIcon = (ImageView) view.findViewById(R.id.iv_album_dynamic_album);
        dynamicAlbumText = (TextView) view.findViewById(R.id.tv_album_dynamic_album);
        shareIcon = (ImageView) view.findViewById(R.id.iv_album_share);
        shareText = (TextView) view.findViewById(R.id.tv_album_share);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_album_delete);
        deleteText = (TextView) view.findViewById(R.id.tv_album_delete);
        moreIcon = (ImageView) view.findViewById(R.id.iv_album_more);
        moreText = (TextView) view.findViewById(R.id.tv_album_more);

        // Only the containers and the upload-cloud text get the listener; icons and labels are not
        // registered, so taps on them are handled by the enclosing layout.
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
        // Dispatches by view id, and both the upload-cloud text and the upload layout end in
        // onUpload, so the listener cannot tell which was tapped. A view disabled with
        // setEnabled(false) does not fire its click listener, so a dimmed action never reaches
        // this method.
        if(v.getId() == R.id.tv_album_upload_cloud){
            if(null != listener){
                listener.onUpload();
            }
        }else if(v.getId() == R.id.ll_album_upload){
            if(null != listener){
                listener.onUpload();
            }
        }else if(v.getId() == R.id.ll_album_download){
            if(null != listener){
                listener.onDownload();
            }
        }else if(v.getId() == R.id.ll_album_collect){
            if(null != listener){
                listener.onCollect();
            }
        }else if(v.getId() == R.id.ll_album_push){
            if(null != listener){
                listener.onPush();
            }
        }else if(v.getId() == R.id.ll_album_dynamic_album){
            if(null != listener){
                listener.onDynamicAlbum();
            }
        }else if(v.getId() == R.id.ll_album_share){
            if(null != listener){
                listener.onShare();
            }
        }else if(v.getId() == R.id.ll_album_delete){
            if(null != listener){
                listener.onDelete();
            }
        }else if(v.getId() == R.id.ll_album_more){
            if(null != listener){
                listener.onMore();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all callbacks off.
     */
    public void setOnBottomListener(BottomBarListener _listener){
        this.listener = _listener;
    }

    /**
     * Sets the icon's selected state and swaps between two drawables. It leaves collected and the
     * label alone, so pairing it with setCollectText keeps the three in step.
     */
    public void setCollectSelect(boolean select){
        collectIcon.setSelected(select);
        collectIcon.setImageResource(select ? R.drawable.component_album_selector_collect :  R.drawable.component_album_ic_collect);
    }

    /**
     * Re-enables every action at full alpha and unselects the collect icon. It does not touch the
     * visibility chosen by setMode, the upload label, the collected flag or the collect label.
     */
    public void resetState(){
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
     * Every branch sets all nine actions, so a call fully replaces the previous mode rather than
     * merging with it. Push shows in every listed mode, and the upload-cloud text shows only in
     * mode B.
     */
    public void setMode(int type){
        // Mode B shows the upload-cloud text, push, dynamic album and delete.
        if(type == B){
            uploadCloudText.setVisibility(VISIBLE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(VISIBLE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
        }else if(type == C){
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(VISIBLE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(VISIBLE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(GONE);
            moreLayout.setVisibility(VISIBLE);
        }else if(type == D){
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        }else if(type == S){
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(GONE);
            downloadLayout.setVisibility(VISIBLE);
            collectLayout.setVisibility(GONE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(VISIBLE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
        }else if(type == T){
            uploadCloudText.setVisibility(GONE);
            uploadLayout.setVisibility(VISIBLE);
            downloadLayout.setVisibility(GONE);
            collectLayout.setVisibility(VISIBLE);
            pushLayout.setVisibility(VISIBLE);
            dynamicAlbumLayout.setVisibility(GONE);
            shareLayout.setVisibility(GONE);
            deleteLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);

        }else{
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
     * 上传操作是否可用
     */
    public void setUploadEnable(boolean enable){
        // Disabling the layout stops its click callback, and the label is disabled too so any
        // state-based text color follows it. The icon is dimmed by alpha instead, 1.0 when enabled
        // and 0.3 when disabled; each enable method below repeats this pattern for its own action.
        uploadLayout.setEnabled(enable);
        uploadText.setEnabled(enable);
        if(enable){
            uploadIcon.setAlpha(1.0f);
        }else{
            uploadIcon.setAlpha(0.3f);
        }
    }
    /**
     * 下载操作是否可用
     */
    public void setDownloadEnable(boolean enable){
        downloadLayout.setEnabled(enable);
        downloadText.setEnabled(enable);
        if(enable){
            downloadIcon.setAlpha(1.0f);
        }else{
            downloadIcon.setAlpha(0.3f);
        }
    }
    /**
     * 收藏操作是否可用
     */
    public void setCollectEnable(boolean enable){
        collectLayout.setEnabled(enable);
        collectText.setEnabled(enable);
        if(enable){
            collectIcon.setAlpha(1.0f);
        }else{
            collectIcon.setAlpha(0.3f);
        }
    }
    /**
     * 推送操作是否可用
     */
    public void setPushEnable(boolean enable){
        pushLayout.setEnabled(enable);
        pushText.setEnabled(enable);
        if(enable){
            pushIcon.setAlpha(1.0f);
        }else{
            pushIcon.setAlpha(0.3f);
        }
    }
    /**
     * 制作动态相册是否可用
     */
    public void setDynamicAlbumEnable(boolean enable){
        dynamicAlbumLayout.setEnabled(enable);
        dynamicAlbumText.setEnabled(enable);
        if(enable){
            dynamicAlbumIcon.setAlpha(1.0f);
        }else{
            dynamicAlbumIcon.setAlpha(0.3f);
        }
    }
    /**
     * 分享操作是否可用
     */
    public void setShareEnable(boolean enable){
        shareLayout.setEnabled(enable);
        shareText.setEnabled(enable);
        if(enable){
            shareIcon.setAlpha(1.0f);
        }else{
            shareIcon.setAlpha(0.3f);
        }
    }
    /**
     * 删除操作是否可用
     */
    public void setDeleteEnable(boolean enable){
        deleteLayout.setEnabled(enable);
        deleteText.setEnabled(enable);
        if(enable){
            deleteIcon.setAlpha(1.0f);
        }else{
            deleteIcon.setAlpha(0.3f);
        }
    }
    /**
     * 选择更多是否可用
     */
    public void setMoreEnable(boolean enable){
        moreLayout.setEnabled(enable);
        moreText.setEnabled(enable);
        if(enable){
            moreIcon.setAlpha(1.0f);
        }else{
            moreIcon.setAlpha(0.3f);
        }
    }
    /**
     * 上传云操作是否可用
     */
    public void setUploadCloudEnable(boolean enable){
        // This action has only a text view, so no alpha change is made.
        uploadCloudText.setEnabled(enable);
    }

    /**
     * Takes a string resource id, not text; setText(int) resolves it and throws
     * Resources.NotFoundException for an unknown id.
     */
    public void setUploadText(int redIds){
        uploadText.setText(redIds);
    }
    public void setCollectText(boolean isCollect){
        // The flag is stored first so that isCollected matches the label; true shows the
        // cancel-collect string and false shows the collect string.
        collected = isCollect;
        collectText.setText(isCollect ? R.string.component_album_cancel_collect : R.string.component_album_collect);
    }
    public boolean isCollected(){
        // Returns the stored flag, which is false until setCollectText is first called, as the
        // boolean default.
        return collected;
    }

}
