/*
 * Shows one full-screen photo described by a DetailModelTemp passed in the fragment arguments.
 * newInstance packs the model, position and creator name into a Bundle, and onActivityCreated
 * binds the views before initData reads them back. initData loads the image from a network URL or
 * a file path and records the outcome in loadState. When the host is a DragPhotoViewActivity, taps
 * and zoom changes drive its bars. A long press can download the full image on a worker thread and
 * pass it to SaveHandler, which stamps the creator name as a watermark and writes the result to
 * the gallery.
 */
package com.galmelix.iot.component.detail.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.dragphotoview.DragPhotoView;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.http.api.GetPicDetailApi;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ActionSheetDialog;
import unnamed.DetailHttpCallback;
import unnamed.DetailHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.ImageRequestBuilder;
import unnamed.MediaSaver;
import unnamed.PositionListener;
import unnamed.ToastUtil2;
import unnamed.DetailSession;
import unnamed.ViewTapListener;

public class DragPhotoViewFragment extends Fragment implements ViewTapListener {

    public FrameLayout failLayout;
    public ProgressBar progressBar;
    public DragPhotoView photoView;
    public String createBy;
    /**
     * Written by the download thread in startDownload and read by SaveHandler once MSG_SAVE_OK
     * arrives, so it only holds the saved image after a download has finished.
     */
    public Bitmap bitmap;
    public DetailModelTemp detailModel;
    public String previewUrl;
    /**
     * Image load outcome read through getLoadState: 0 while loading, 1 once the image is shown, -1
     * after the loader reports failure through onStart.
     */
    public int loadState = 0;
    public MemoryMediaInfoBean mediaInfo;
    /**
     * Only assigned when the user picks the save action, never during the initial load.
     */
    public String originalUrl;
    public int position;
    public View rootView;

    public static final int MSG_SAVE_OK = 1;
    /**
     * Created together with the fragment, so the no-argument Handler constructor binds it to the
     * Looper of the thread that constructs the fragment.
     */
    public SaveHandler saveHandler = new SaveHandler(this);

    /**
     * The keys "info", "pos" and "createBy" must match the ones initData reads back from
     * getArguments.
     */
    public static DragPhotoViewFragment newInstance(DetailModelTemp bean, int position,
                                                    String createBy) {
        DragPhotoViewFragment fragment = new DragPhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", bean);
        bundle.putInt("pos", position);
        bundle.putString("createBy", createBy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means layout parameters declared on the XML root are not
        // applied.
        rootView = inflater.inflate(R.layout.component_detail_frgment_drag_photoview, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData uses photoView, progressBar and failLayout
        // right away.
        initViews();
        initData();
    }

    private void initViews() {
        failLayout = rootView.findViewById(R.id.failFl);
        photoView = rootView.findViewById(R.id.dragPhotoView);
        photoView.setOnViewTapListener(this);
        // The zoom parent is only wired when the host is a DragPhotoViewActivity; under any other
        // host the photo view runs without it.
        if (getActivity() instanceof DragPhotoViewActivity) {
            photoView.setZoomParentView(((DragPhotoViewActivity) getActivity()).getSwitchLayout());
        }
        // Any scale or position change hides the host's bars; the ratio and offsets are not used.
        photoView.setOnScaleChangeListener(new PositionListener() {

            @Override
            public void onPositionChanged(final float ratio, float offsetX, float offsetY) {
                if (getActivity() instanceof DragPhotoViewActivity) {
                    ((DragPhotoViewActivity) getActivity()).hideBars();
                }
            }
        });
        progressBar = rootView.findViewById(R.id.pb);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // With no creator name there is nothing to watermark, so the press is consumed and
                // no sheet appears.
                if (TextUtils.isEmpty(createBy)) {
                    return true;
                }
                if (getActivity() != null) {
                    ActionSheetDialog sheetDialog = new ActionSheetDialog(getActivity()).build();
                    sheetDialog.addItem(getString(R.string.component_detail_save_to_local), null,
                            "#506cf4", which -> {
                        // The download uses getBeanlUrl even when initData displayed the image
                        // from getBeanPath.
                        originalUrl = detailModel.getBeanlUrl();
                        startDownload(detailModel.getBeanlUrl());
                    });
                    sheetDialog.show();
                }
                return false;
            }
        });
    }

    /**
     * Network I/O runs on a new thread, and the result returns to the handler's thread through
     * saveHandler rather than touching views here.
     */
    private void startDownload(String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String httpsUrl;
                    if (url.contains("http://")) {
                        httpsUrl = url.replace("http://", "https://");
                    } else {
                        httpsUrl = url;
                    }
                    URL imageUrl = new URL(httpsUrl);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        // try-with-resources closes the stream, and the outer finally disconnects
                        // even when decoding throws.
                        try (InputStream is = conn.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(is);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Reached only when no IOException was thrown; on an IOException the trace is
                    // printed and no message is sent.
                    saveHandler.sendEmptyMessage(MSG_SAVE_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * As an inner class it reads getContext, createBy and bitmap from the enclosing fragment.
     */
    public class SaveHandler extends Handler {

        public WeakReference<DragPhotoViewFragment> fragmentRef;

        public SaveHandler(DragPhotoViewFragment fragment) {
            fragmentRef = new WeakReference<DragPhotoViewFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // getContext returns null once the fragment is detached, so a message arriving after
            // that does nothing.
            if (fragmentRef == null || getContext() == null) {
                return;
            }
            if (msg.what == MSG_SAVE_OK) {
                // The creator name is rendered into a wrap-content view, captured as a bitmap and
                // merged at offset 0,0 onto the downloaded bitmap, and the merged image is saved.
                WaterMarkView waterMarkView = new WaterMarkView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                waterMarkView.setLayoutParams(lp);
                waterMarkView.setWaterMarkText(createBy);
                Bitmap bmWm = MediaSaver.captureView(waterMarkView);
                Bitmap bm = MediaSaver.mergeWatermark(getContext(),
                        bitmap,
                        bmWm, 0, 0);
                MediaSaver.saveToGallery(getContext(), bm);
                ToastUtil2.show("保存成功");
            }
        }
    }

    /**
     * Runs once per activity creation and relies on the arguments set by newInstance; without them
     * getArguments returns null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        detailModel = (DetailModelTemp) bundle.getSerializable("info");
        // The Gson round trip copies the model's same-named JSON fields into a
        // MemoryMediaInfoBean, and fields with no match keep their defaults.
        String s = new Gson().toJson(detailModel);
        mediaInfo = new Gson().fromJson(s, MemoryMediaInfoBean.class);
        position = bundle.getInt("pos");
        createBy = bundle.getString("createBy");
        // 将缩略图显示在加载界面
        ImageLoaderManager.getInstance()
                .load(previewUrl)
                .into(photoView);
        // 要加载的图片URL
        String beanUrl = detailModel.getBeanPath();
        // The path from getBeanPath wins, and getBeanlUrl is used only when that path is null or
        // empty.
        if (TextUtils.isEmpty(beanUrl)) {
            beanUrl = detailModel.getBeanlUrl();
        }
        String url = beanUrl;

        // If the preview load left a drawable, it stands in while loading; otherwise the spinner
        // shows instead.
        if (photoView.getDrawable() == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // url为网络地址时
        if (url.startsWith("http")) {
            // The "http" prefix also matches "https", so both go through the file-download branch;
            // anything else is treated as a local path.
            ImageLoaderManager.getInstance()
                    .load(url)
                    .setFileLoadListener(new ImageRequestBuilder.FileLoadListener() {

                        @Override
                        public void onFileReady(File file) {
                            // The image loader hands back a downloaded local file, which is then
                            // displayed with a transparent placeholder and fit-center scaling.
                            progressBar.setVisibility(View.GONE);
                            failLayout.setVisibility(View.GONE);
                            // file里面放的是下载图片再本地的路径
                            ImageLoaderManager.getInstance()
                                    .load(file.getPath())
                                    .placeholder(R.color.component_detail_trans)
                                    .fitCenter()
                                    .into(photoView);
                            loadState = 1;
                        }

                        @Override
                        public void onStart() {
                            // 加载失败
                            progressBar.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                            loadState = -1;
                        }
                    });
        } else {
            // url为文件路径时
            ImageLoaderManager.getInstance()
                    .load(url)
                    .setBitmapLoadListener(new ImageRequestBuilder.BitmapLoadListener() {

                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            failLayout.setVisibility(View.GONE);
                            ImageLoaderManager.getInstance()
                                    .load(url)
                                    .placeholder(R.color.component_detail_trans)
                                    .fitCenter()
                                    .into(photoView);
                            loadState = 1;
                        }

                        @Override
                        public void onStart() {
                            // 加载失败
                            progressBar.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                            loadState = -1;
                        }
                    });
        }

        // Detail data is fetched only for ids above zero; an id of 0 or less keeps the copy made
        // from the arguments.
        if (mediaInfo.getId() > 0) {
            // Without a session token, the host is asked to fetch user info instead, and no detail
            // request is made here.
            if (TextUtils.isEmpty(DetailSession.getInstance().getToken())) {
                if (getActivity() instanceof DragPhotoViewActivity) {
                    DragPhotoViewActivity activity = (DragPhotoViewActivity) getActivity();
                    activity.fetchUserInfo(false);
                }
            } else {
                loadPicDetail();
            }
        }
    }

    /**
     * Single taps toggle the host's bars, while scale changes in initViews only hide them.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (getActivity() instanceof DragPhotoViewActivity) {
            ((DragPhotoViewActivity) getActivity()).toggleBars();
        }
    }

    @Override
    public void onOutsidePhotoTap(View view, float x, float y) {

    }

    private void loadPicDetail() {
        // The request is keyed by getBeanlId, not by the mediaInfo id checked in initData.
        GetPicDetailApi collectionApi = new GetPicDetailApi(detailModel.getBeanlId());
        DetailHttpClient.getInstance()
                .doHttpRequest(collectionApi,
                        new DetailHttpCallback<DetailHttpResult<MemoryMediaInfoBean>>() {

                            @Override
                            public void onSuccess(
                                    DetailHttpResult<MemoryMediaInfoBean> pictureHttpResult,
                                    String path) {
                                // Success replaces the copied mediaInfo; error and failure
                                // callbacks leave it as it was.
                                mediaInfo = pictureHttpResult.getData();
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onFailed(
                                    DetailHttpResult<MemoryMediaInfoBean> stringBaseBean,
                                    String msg) {

                            }

                            @Override
                            public void onAfter() {

                            }
                        });
    }

    /**
     * Returns either the Gson copy from initData or the server version once loadPicDetail
     * succeeds.
     */
    public MemoryMediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    public int getLoadState() {
        return loadState;
    }
}
