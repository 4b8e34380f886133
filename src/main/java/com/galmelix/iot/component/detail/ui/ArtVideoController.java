/*
 * Drives the on-screen controls of a video player, mirroring the player's state in overlays, the
 * seek bar, and the play and lock buttons, and turning taps and seek-bar drags into player calls.
 * The inherited niceVideoPlayer reports state and mode changes through onPlayStateChanged and
 * onPlayModeChanged, and this class reacts by calling back into it. All top and bottom bar
 * visibility goes through updateControlsVisibility, which also notifies an optional
 * ScreenChangeListener. A single reusable three-second CountDownTimer fades the bars after
 * activity. The lock flag ties bar hiding, the lock button and the orientation listener together.
 */
package com.galmelix.iot.component.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmelix.client.mideaplay.nicevideoplayer.NiceVideoPlayer;
import com.galmelix.client.mideaplay.nicevideoplayer.NiceVideoPlayerController;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.hrc.library.utils.NetUtil;

import unnamed.ClarityDialog;
import unnamed.OrientationHelper;
import unnamed.PlayerUtil;
import unnamed.ToastUtil2;
import unnamed.VideoPlayer;

/**
 * 视频播放控制器
 */

public class ArtVideoController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ClarityDialog.ClarityListener,
        OrientationHelper.OrientationListener {

    /**
     * Optional callbacks to the host; onControlsAlphaChanged receives 1 when the bars are shown
     * and 0.3 when they are hidden.
     */
    public interface ScreenChangeListener {
        void onControlsShown();
        void onControlsAlphaChanged(float alpha);
        void onBackClicked();
    }

    public ImageView centerStartButton;
    public ImageView coverImage;
    public ImageView ivVideo;
    public ImageView backButton;
    public ImageView lockButton;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public ImageView restartOrPauseButton;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public LinearLayout changePositionLayout;
    public TextView changePositionText;
    public ProgressBar changePositionProgress;
    public LinearLayout changeBrightnessLayout;
    public ProgressBar changeBrightnessProgress;
    public LinearLayout changeVolumeLayout;
    public ProgressBar changeVolumeProgress;
    public TextView titleText;
    public LinearLayout errorLayout;
    public TextView retryText;
    public LinearLayout completedLayout;
    public TextView replayText;

    public CountDownTimer hideTimer;
    public OrientationHelper orientationHelper;
    /**
     * Last value passed to updateControlsVisibility; a tap on the controller uses it to choose
     * between showing the bars and toggling playback.
     */
    public boolean controlsVisible;
    /**
     * While true, hiding sets the bars to GONE instead of fading them, and taps on the controller
     * only toggle the lock button.
     */
    public boolean locked;
    public boolean loopPlay = false;
    public Activity activity;
    /**
     * Counts ACTION_DOWN events on forceLayout within one 500 ms window; reset to 0 by the delayed
     * check.
     */
    public int tapCount;
    public View forceLayout;
    public Context context;
    public ScreenChangeListener screenChangeListener;


    /**
     * Both constructors need an Activity as context, because initActivity casts it.
     */
    public ArtVideoController(Context context) {
        super(context);
        this.context = context;
        initViews();
        initActivity();
    }

    /**
     * The listener is stored before the views are built, so it is set before any bar update can
     * notify it.
     */
    public ArtVideoController(Context context, ScreenChangeListener screenChange) {
        super(context);
        this.context = context;
        this.screenChangeListener = screenChange;
        initViews();
        initActivity();
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.component_detail_video_palyer_controller, this, true);
        forceLayout = findViewById(R.id.gd_layout_force);
        forceLayout.setOnClickListener(this);

        centerStartButton = findViewById(R.id.center_start);
        centerStartButton.setOnClickListener(this);

        coverImage = findViewById(R.id.image);

        ivVideo = findViewById(R.id.iv_video);

        topLayout = findViewById(R.id.top);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title);

        bottomLayout = findViewById(R.id.bottom);
        restartOrPauseButton = findViewById(R.id.restart_or_pause);
        restartOrPauseButton.setOnClickListener(this);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seek);
        lockButton = findViewById(R.id.player_lock_btn);
        changePositionLayout = findViewById(R.id.change_position);
        changePositionText = findViewById(R.id.change_position_current);
        changePositionProgress = findViewById(R.id.change_position_progress);
        changeBrightnessLayout = findViewById(R.id.change_brightness);
        changeBrightnessProgress = findViewById(R.id.change_brightness_progress);
        changeVolumeLayout = findViewById(R.id.change_volume);
        changeVolumeProgress = findViewById(R.id.change_volume_progress);
        errorLayout = findViewById(R.id.error);
        retryText = findViewById(R.id.retry);
        completedLayout = findViewById(R.id.completed);
        replayText = findViewById(R.id.replay);

        lockButton.setOnClickListener(this);
        retryText.setOnClickListener(this);
        replayText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);


        setOnClickListener(this);

        //返回按钮下移，避开状态栏
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        // Top margin equals the status bar height plus 5 dp, converted to pixels.
        layoutParams.topMargin = PlayerUtil.getStatusBarHeight(getContext()) + PlayerUtil.dp2px(getContext(), 5.0F);
        backButton.setLayoutParams(layoutParams);

        //双击发送广播，单击显示控制栏
        forceLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press posts its own 500 ms check, but only the first one sees a non-zero
                // count, because every check resets tapCount. Two presses within 500 ms: the first
                // check sees 2 and broadcasts, and the second later sees 0 and does nothing. Three
                // quick presses leave 3, which matches neither branch, so nothing happens.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tapCount++;
                    // The no-argument Handler is bound to the looper of the calling thread, which
                    // is the UI thread for touch events.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tapCount == 2) {
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DOUBEL_ACTION"));
                            } else if (tapCount == 1) {
                                //单击事件

                                if(context instanceof DragPhotoViewActivity){
                                    DragPhotoViewActivity activity = (DragPhotoViewActivity) context;
                                    activity.toggleBars();
                                }
                                setTopBottomVisible(true);
                            }
                            tapCount = 0;
                        }
                    }, 500);
                }
                // Returning false leaves the event unconsumed, so the view still runs its normal
                // touch handling and onClick receives forceLayout, which it ignores.
                return false;
            }
        });

    }


    /**
     * 开启横竖屏监听
     */
    public void startOrientationListener() {
        // orientationHelper is created in initActivity; the null check covers calls made before
        // that.
        if (orientationHelper != null) {
            orientationHelper.enable(activity);
            orientationHelper.setOrientationListener(this);
        }
    }


    /**
     * 取消横竖屏监听
     */
    public void stopOrientationListener() {
        if (orientationHelper != null) {
            orientationHelper.disable();
            // The listener is cleared so that orientation changes no longer reach this controller
            // while it is detached.
            orientationHelper.setOrientationListener((OrientationHelper.OrientationListener) null);
        }
    }


    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public ImageView imageView() {
        return coverImage;
    }

    public ImageView getIvVideo() {
        return ivVideo;
    }


    @Override
    public void setImage(@DrawableRes int resId) {
        coverImage.setImageResource(resId);
    }

    @Override
    public void setLength(long length) {

    }
    @Override
    public void setNiceVideoPlayer(VideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The update-progress timer used here is inherited; it is started in PREPARED and stopped
        // on error and completion.
        switch (playState) {
            case NiceVideoPlayer.STATE_ERROR:
                // 出错
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                errorLayout.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_IDLE:
                hideSeekBar();
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                // The bars are shown with a dismiss timer already running, so they fade three
                // seconds into preparation.
                startDismissTimer();
                hideSeekBar();
                errorLayout.setVisibility(GONE);
                completedLayout.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                hideSeekBar();
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                centerStartButton.setVisibility(GONE);
                restartOrPauseButton.setImageResource(R.mipmap.component_detail_player_pause);
                startDismissTimer();
                // Resuming while locked hides the bars again, because the lock screen shows only
                // the lock button.
                if (locked) {
                    setTopBottomVisible(false);
                }
                showSeekBar();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                centerStartButton.setVisibility(VISIBLE);
                restartOrPauseButton.setImageResource(R.mipmap.component_detail_player_play);
                cancelDismissTimer();
                showSeekBar();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                hideSeekBar();
                restartOrPauseButton.setImageResource(R.mipmap.component_detail_player_pause);
                startDismissTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                hideSeekBar();
                restartOrPauseButton.setImageResource(R.mipmap.component_detail_player_play);
                cancelDismissTimer();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                // 播放完成
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                completedLayout.setVisibility(VISIBLE);
                // With loopPlay on, the completed layout is shown and playback restarts at once;
                // otherwise the player is paused on the completed screen.
                if(loopPlay){
                    niceVideoPlayer.restart();
                }else{
                    niceVideoPlayer.pause();
                }
                break;
            default:
                break;
        }
    }

    public void hideSeekBar() {
        // A seek started in onStopTrackingTouch sets seeking; the next hide request, such as the
        // buffering state the seek causes, only clears the flag, so the bar stays visible through
        // that seek.
        if (seeking) {
            seeking = false;
        } else {
            seekBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * When false, showSeekBar does nothing, so the bar stays hidden once any hide call has run.
     */
    public boolean seekBarAllowed = true;

    private void showSeekBar() {
        if (!seekBarAllowed) return;
        seekBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case NiceVideoPlayer.MODE_NORMAL:
                // Returning to normal mode always clears the lock and resets its icon, because the
                // lock button is only used in full screen.
                forceLayout.setVisibility(VISIBLE);
                locked = false;
                coverImage.setVisibility(VISIBLE);
                lockButton.setVisibility(View.GONE);
                lockButton.setImageResource(R.mipmap.component_detail_player_unlock);
                if(screenChangeListener != null){
                    screenChangeListener.onControlsShown();
                }
                setTopBottomVisible(true);
                break;
            case NiceVideoPlayer.MODE_FULL_SCREEN:
                // The double-tap overlay is hidden in full screen and tiny-window modes, so its
                // touch listener no longer handles taps there.
                forceLayout.setVisibility(GONE);
                setTopBottomVisible(true);
                coverImage.setVisibility(GONE);
                lockButton.setVisibility(VISIBLE);
                backButton.setVisibility(VISIBLE);

                break;
            case NiceVideoPlayer.MODE_TINY_WINDOW:
                forceLayout.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                backButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the primary progress and the position text are cleared; the buffered (secondary)
     * progress is left as it is.
     */
    public void resetProgressUi() {
        seekBar.setProgress(0);
        positionText.setText(PlayerUtil.formatTime(0L));
        setTopBottomVisible(true);
    }

    @Override
    public void reset() {
        // controlsVisible is cleared first, but setTopBottomVisible(true) below sets it back to
        // true.
        controlsVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTimer();
        centerStartButton.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText(PlayerUtil.formatTime(0L));
        hideSeekBar();
        errorLayout.setVisibility(GONE);
        completedLayout.setVisibility(GONE);
        setTopBottomVisible(true);
        // Orientation tracking ends here; startOrientationListener must be called again to resume
        // it.
        stopOrientationListener();
    }

    @Override
    public void onClick(View v) {
        if (v == forceLayout) {
            // 由触摸监听处理
        } else if (v == centerStartButton) {
            setTopBottomVisible(true);
            if (niceVideoPlayer.isIdle()) {
                // On a mobile connection a warning toast is shown, but playback still starts.
                if (NetUtil.isMobile(context)) {
                    ToastUtil2.show(context.getString(R.string.component_detail_not_wifi_tips));
                }
                niceVideoPlayer.start();
            } else if (niceVideoPlayer.isPaused()) {
                if (NetUtil.isMobile(context)) {
                    ToastUtil2.show(context.getString(R.string.component_detail_not_wifi_tips));
                }
                niceVideoPlayer.restart();
            }
        } else if (v == backButton) {
            if (niceVideoPlayer.isFullScreen()) {
                niceVideoPlayer.exitFullScreen();
                // The orientation helper is reset after leaving full screen, so the next rotation
                // is judged from portrait.
                orientationHelper.reset();
            } else if (niceVideoPlayer.isTinyWindow()) {
                niceVideoPlayer.exitTinyWindow();
            } else {
                // 通知外部处理返回
                if(screenChangeListener != null){
                    screenChangeListener.onBackClicked();
                }
            }
        } else if (v == restartOrPauseButton) {
            setTopBottomVisible(true);
            // Buffering while playing counts as playing and buffering while paused counts as
            // paused, so the button always acts on the state the user intends.
            if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isBufferingPlaying()) {
                niceVideoPlayer.pause();
            } else if (niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPaused()) {
                niceVideoPlayer.restart();
            } else if (niceVideoPlayer.isIdle()) {
                if (NetUtil.isMobile(context)) {
                    ToastUtil2.show(context.getString(R.string.component_detail_not_wifi_tips));
                }
                niceVideoPlayer.start();
            }
        } else if (v == retryText) {
            niceVideoPlayer.restart();
        } else if (v == replayText) {
            // Replay goes through the retry handler, so both end in niceVideoPlayer.restart().
            retryText.performClick();
        } else if (v == lockButton) {
            toggleLock();
        }


        else if (v == this) {
            // While locked, a tap only shows or hides the lock button and restarts the
            // three-second dismiss timer.
            if (locked) {
                boolean lockShown = lockButton.getVisibility() == VISIBLE;
                setLockButtonVisible(!lockShown);
                startDismissTimer();
            } else if (niceVideoPlayer.isPlaying() || niceVideoPlayer.isPaused() || niceVideoPlayer.isBufferingPlaying() || niceVideoPlayer.isBufferingPaused()) {
                // The first tap reveals hidden bars; a later tap while they are visible toggles
                // play and pause, but only in full screen.
                if (!controlsVisible) {
                    setTopBottomVisible(!controlsVisible);
                } else
                if (niceVideoPlayer.isFullScreen()) {
                    if (niceVideoPlayer.isPaused()) {
                        // Only the plain paused state resumes here; buffering while paused takes
                        // the pause branch.
                        niceVideoPlayer.restart();
                    } else {
                        niceVideoPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Locking keeps the lock button shown by passing hideLock false, stops orientation tracking
     * and fixes the activity in its current orientation; the dismiss timer then hides the lock
     * button too. Unlocking restores tracking and shows the bars.
     */
    private void toggleLock() {
        if (locked) {
            lockButton.setImageResource(R.mipmap.component_detail_player_unlock);
            locked = false;
            startOrientationListener();
            setTopBottomVisible(true);
        } else {
            lockButton.setImageResource(R.mipmap.component_detail_player_lock);
            locked = true;
            stopOrientationListener();
            updateControlsVisibility(false, false);
            startDismissTimer();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }


    @Override
    public void onClarityChanged(int clarityIndex) {

    }

    @Override
    public void onClarityNotChanged() {
        setTopBottomVisible(true);
    }

    private void setTopBottomVisible(boolean visible) {
        updateControlsVisibility(visible, true);
    }

    /**
     * hideLock decides whether hiding also hides the lock button in full screen; toggleLock passes
     * false to keep it tappable. Only while locked are the bars set to GONE; otherwise they stay
     * VISIBLE and only fade.
     */
    private void updateControlsVisibility(boolean visible, boolean hideLock) {
        if (screenChangeListener != null) {
            screenChangeListener.onControlsAlphaChanged(visible ? 1f : 0.3f);
        }
        if (locked) {
            topLayout.setVisibility(visible ? VISIBLE : GONE);
            bottomLayout.setVisibility(visible ? VISIBLE : GONE);
        } else {
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
        }
        // Hidden bars fade to 0.3 alpha outside full screen and to 0 in full screen. Example:
        // hiding in normal mode leaves both bars at alpha 0.3; the same call in full screen makes
        // them fully transparent.
        float alpha = niceVideoPlayer == null || !niceVideoPlayer.isFullScreen() ? 0.3f : 0f;
        topLayout.setAlpha(visible ? 1f : alpha);
        bottomLayout.setAlpha(visible ? 1f : alpha);
        if (niceVideoPlayer != null && niceVideoPlayer.isFullScreen()) {
            lockButton.setVisibility(visible || !hideLock ? VISIBLE : GONE);
        } else {
            lockButton.setVisibility(GONE);
        }
        controlsVisible = visible;
        if (visible) {
            if (niceVideoPlayer != null) {
                // While paused the bars stay visible with no dismiss timer; in every other state,
                // showing them schedules a fade after three seconds.
                if (!niceVideoPlayer.isPaused() && !niceVideoPlayer.isBufferingPaused()) {
                    startDismissTimer();
                }
            }
        } else {
            cancelDismissTimer();
        }
    }

    private void setLockButtonVisible(boolean visible) {
        lockButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * One CountDownTimer is created on first use and reused; cancelling before start makes each
     * call restart the full 3000 ms. The tick interval equals the duration, so only onFinish
     * matters.
     */
    private void startDismissTimer() {
        cancelDismissTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(3000, 3000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The timer's hide call passes hideLock true, so in full screen the lock
                    // button disappears with the bars.
                    setTopBottomVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    private void cancelDismissTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Set in onStopTrackingTouch and cleared by the next hideSeekBar call.
     */
    public boolean seeking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags keep the bars shown; progress set by updateProgress passes fromUser
        // false.
        if (fromUser) {
            setTopBottomVisible(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setTopBottomVisible(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek from a paused state resumes playback before seeking.
        if (niceVideoPlayer.isBufferingPaused() || niceVideoPlayer.isPaused()) {
            niceVideoPlayer.restart();
        }
        // Target time is duration scaled by the bar's fraction. Example: duration 120000 ms,
        // progress 250 of max 1000 gives 30000 ms. The long duration comes first, so the product
        // is computed in long.
        long position = niceVideoPlayer.getDuration() * seekBar.getProgress() / this.seekBar.getMax();
        seeking = true;
        niceVideoPlayer.seekTo(position);
        startDismissTimer();
    }


    @Override
    public void updateProgress() {
        long position = niceVideoPlayer.getCurrentPosition();
        long duration =  niceVideoPlayer.getDuration();
        // Called by the inherited update-progress timer started when the player reaches PREPARED.
        int bufferPercentage = niceVideoPlayer.getBufferPercentage(); //播放缓冲
        // Buffer above 90 percent is shown as full. Example with max 100: 95 percent gives 100, 40
        // percent gives 40.
        seekBar.setSecondaryProgress(seekBar.getMax() * (bufferPercentage > 90 ? 100 : bufferPercentage) / 100);
        // A zero or negative duration gives progress 0, which also avoids dividing by zero.
        // Example: max 1000, position 45000 ms, duration 180000 ms gives 250.
        int progress = duration > 0 ? (int) (seekBar.getMax() * position / duration) : 0;
        seekBar.setProgress(progress);
        positionText.setText(PlayerUtil.formatTime(position));
        durationText.setText(PlayerUtil.formatTime(duration));
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
        changePositionLayout.setVisibility(View.VISIBLE);
        // newPositionProgress is a percentage of duration. Example: 25 with duration 200000 ms
        // gives 50000 ms, and the seek bar moves to a quarter of its max.
        long newPosition = (long) (newPositionProgress * duration / 100f);
        changePositionText.setText(PlayerUtil.formatTime(newPosition));
        changePositionProgress.setProgress(newPositionProgress);
        seekBar.setProgress(seekBar.getMax() * newPositionProgress / 100);
        positionText.setText(PlayerUtil.formatTime(newPosition));
    }

    @Override
    public void hideChangePosition() {
        changePositionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {
        changeVolumeLayout.setVisibility(VISIBLE);
        changeVolumeProgress.setProgress(newVolumeProgress);
    }


    @Override
    public void hideChangeVolume() {
        changeVolumeLayout.setVisibility(GONE);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }


    @Override
    public void showChangeBrightness(int newBrightnessProgress) {
        changeBrightnessLayout.setVisibility(VISIBLE);
        changeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    public void setCanFull(boolean canFull) {

    }

    @Override
    public void hideChangeBrightness() {
        changeBrightnessLayout.setVisibility(GONE);
    }

    private void initActivity() {
        // Throws ClassCastException unless the context is an Activity; toggleLock needs this
        // activity to fix the screen orientation.
        activity = (Activity) context;
        orientationHelper = new OrientationHelper();
    }


    @Override
    public void onOrientationChanged(int orientation) {
    }

    public boolean getLoopPlay() {
        return loopPlay;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setStartDuration(long duration){
        // Shows the known length before playback and leaves the position blank until the first
        // progress update.
        positionText.setText("");
        durationText.setText(PlayerUtil.formatTime(duration));
    }

    /**
     * 视频 Stage 根节点。
     */
    @Override
    public ViewGroup getVideoStage() {
        // Looked up on every call instead of being cached in a field.
        return findViewById(R.id.video_stage);
    }
}
