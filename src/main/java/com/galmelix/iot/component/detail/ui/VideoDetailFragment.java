/*
 * Plays one video item on a detail page. onCreateView builds a NiceVideoPlayer driven by an
 * ArtVideoController. onActivityCreated then reads the item passed to newInstance, picks a play
 * URL, loads a cover bitmap and, for items with a positive id, fetches fuller detail over HTTP.
 * That call order matters, because onActivityCreated uses the controller. setUserVisibleHint
 * restarts playback from zero when the page is shown, and pauses and hides the controls when it is
 * hidden. onPause and onResume pause and restart around backgrounding, and onDestroyView releases
 * the player.
 */
package com.galmelix.iot.component.detail.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmelix.client.mideaplay.nicevideoplayer.NiceVideoPlayer;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.dragphotoview.DragView;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.http.api.GetPicDetailApi;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.google.gson.Gson;

import unnamed.DetailHttpCallback;
import unnamed.DetailHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.ImageRequestBuilder;

public class VideoDetailFragment extends Fragment implements View.OnClickListener {
    public NiceVideoPlayer player;
    public String thumbPath;
    public View contentView;
    /**
     * Last value passed to setUserVisibleHint; loadCover reads it so a page shown before its
     * arguments were processed still gets the orientation listener.
     */
    public boolean visibleToUser = false;

    /**
     * Stays false through the first onResume, so that first resume does not call restart; later
     * resumes, after onPause has paused the player, restart it.
     */
    public boolean resumed = false;
    public DetailModelTemp videoBean;

    public DragView dragPhotoView;
    public ArtVideoController controller;
    public View rootView;
    public String videoUrl;
    public int position;
    /**
     * Starts as a JSON copy of videoBean and is replaced by the server detail when loadDetail
     * succeeds; on error or failure the copy stays.
     */
    public MemoryMediaInfoBean memoryMediaInfo;

    /**
     * The keys "videoBean" and "pos" must match the ones read in onActivityCreated, and the model
     * must be Serializable for putSerializable.
     */
    public static VideoDetailFragment newInstance(DetailModelTemp DetailModelTemp, int pos) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoBean", DetailModelTemp);
        bundle.putInt("pos", pos);
        videoDetailFragment.setArguments(bundle);
        return videoDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.component_detail_fragment_video_detail, container, false);
        // Runs here so player and controller exist before onActivityCreated calls
        // controller.setStartDuration.
        initViews();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initViews() {
        dragPhotoView = rootView.findViewById(R.id.dragView);

        // Only a DragPhotoViewActivity host supplies a zoom parent; under any other host the
        // DragView is left without one.
        if (getActivity() instanceof DragPhotoViewActivity) {
            dragPhotoView.setZoomParentView(((DragPhotoViewActivity) getActivity()).getSwitchLayout());
        }


        player = rootView.findViewById(R.id.nice_video_player);
        controller = new ArtVideoController(getContext(), new ArtVideoController.ScreenChangeListener() {
            @Override
            public void onControlsShown() {

            }

            @Override
            public void onControlsAlphaChanged(float alpha) {
                if (contentView != null) {
                    contentView.setAlpha(alpha);
                }
            }

            @Override
            public void onBackClicked() {
                // Back from the controller closes the whole host activity, not only this page.
                getActivity().finish();
            }
        });
        controller.setLoopPlay(false);
        //设置是否可以全屏
        controller.setCanFull(false);
        player.setController(controller);

        // Queues a layout request that runs later, after onCreateView has returned the view.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.requestLayout();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the player each time the view goes away; a recreated view gets a new player from
        // initViews.
        player.release();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment built another way has none here.
        videoBean = (DetailModelTemp) getArguments().getSerializable("videoBean");
        // Converts the item into MemoryMediaInfoBean by a JSON round trip: only fields whose JSON
        // names match carry over.
        String tempS = new Gson().toJson(videoBean);
        memoryMediaInfo = new Gson().fromJson(tempS, MemoryMediaInfoBean.class);
        position = getArguments().getInt("pos");
        MediaStore ms = new MediaStore();
        videoUrl = videoBean.getBeanPath();
        if (TextUtils.isEmpty(videoUrl)) {// 没有本地路径时使用云端的地址
            videoUrl = videoBean.getBeanlUrl();
        }
        // With neither a local path nor a cloud URL, the player is not set up and no cover loads.
        if (!TextUtils.isEmpty(videoUrl)) {
            loadCover();
        }
        // Only a positive id triggers the detail request; zero or a negative id skips it.
        if (memoryMediaInfo.getId() > 0){
            loadDetail();
        }
        // Uses the duration from the JSON copy; the later loadDetail result replaces
        // memoryMediaInfo but does not call this again.
        controller.setStartDuration(memoryMediaInfo.getDuration());
    }

    private void loadCover() {
        // Prepares the player with the chosen URL without starting it; setUserVisibleHint starts
        // playback.
        player.setUp(videoUrl, null);

        // Covers a page made visible before this ran: setUserVisibleHint skipped its work then,
        // because videoUrl was still empty.
        if (player.isIdle() && visibleToUser) {
            controller.startOrientationListener();
        }
        // The cover prefers the bean's path and falls back to thumbUrl, independent of which URL
        // the player got.
        String showUrl = memoryMediaInfo.path;
        if (TextUtils.isEmpty(showUrl)) {
            showUrl = memoryMediaInfo.thumbUrl;
        }
       // The bitmap arrives through a callback and is drawn FIT_CENTER into the controller's video
       // image view; a null bitmap leaves that view as it was.
       ImageLoaderManager.getInstance().load(showUrl).setBitmapReadyCallback(new ImageRequestBuilder.BitmapReadyCallback() {
           @Override
           public void onBitmapReady(Bitmap bitmap) {
               if (bitmap != null) {
                   float ww= 1.0f;
                   float wh=  bitmap.getWidth() * ww / bitmap.getHeight();
                   //设置是否可以全屏
                   controller.setCanFull(false);
                   ImageView iv = controller.getIvVideo();
                   iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                   iv.setImageBitmap(bitmap);
               }
           }
       });

    }

    @Override
    public void onResume() {
        super.onResume();
        // player is null before onCreateView, and videoUrl is empty when the item has no address;
        // both cases skip restart.
        if (player != null && resumed && !TextUtils.isEmpty(videoUrl)) {
            player.restart();
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && !TextUtils.isEmpty(videoUrl)) {
            player.pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The hint can arrive before the view exists or before the arguments are read; then only
        // visibleToUser is stored, and loadCover acts on it.
        if (player != null && !TextUtils.isEmpty(videoUrl)) {
            if (visibleToUser) {
                controller.startOrientationListener();
                controller.resetProgressUi();
                // Every time the page is shown, the URL is set up again and the player seeks to 0,
                // so playback begins from the start; an idle player needs start, one that ran
                // before needs restart.
                player.setUp(videoUrl, null);
                player.seekTo(0);
                if (player.isIdle()) {
                    player.start();
                } else {
                    player.restart();
                }
                // Seek bar use is allowed only while the page is visible; the hidden branch turns
                // it off and hides both bar and controls.
                controller.seekBarAllowed = true;

            } else {
                controller.stopOrientationListener();
                player.seekTo(0);
                player.pause();
                controller.seekBarAllowed = false;
                controller.hideSeekBar();
                controller.hideControls();

            }
        }
    }

    @Override
    public void onClick(View v) {
        controller.hideControls();
    }

    private void loadDetail() {
        GetPicDetailApi collectionApi = new GetPicDetailApi(videoBean.getBeanlId());
       DetailHttpClient.getInstance().doHttpRequest(collectionApi, new DetailHttpCallback<DetailHttpResult<MemoryMediaInfoBean>>() {
            @Override
            public void onSuccess(DetailHttpResult<MemoryMediaInfoBean> pictureHttpResult, String s) {
                // Replaces memoryMediaInfo with the server data; the error, failure and completion
                // callbacks do nothing, so the JSON copy stays.
                memoryMediaInfo = pictureHttpResult.getData();
            }

            @Override
            public void onError(Throwable throwable) {}

            @Override
            public void onFailed(DetailHttpResult<MemoryMediaInfoBean> pictureHttpResult, String s) {}

            @Override
            public void onAfter() {}
        });
    }

    /**
     * Null before onActivityCreated; afterwards the JSON copy, or the server detail once
     * loadDetail has succeeded.
     */
    public MemoryMediaInfoBean getMemoryMediaInfo() {
        return memoryMediaInfo;
    }

}
