package com.galmelix.client.mideaplay.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import unnamed.VideoPlayer;

/**
 * Base of the views that sit over a NiceVideoPlayer and control it. The player reports its play
 * state (onPlayStateChanged) and play mode (onPlayModeChanged); the controller shows them. In full
 * screen, swipes change the position (horizontal), the brightness (left half) or the volume (right
 * half).
 *
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering while
 * playing, 6 buffering while paused, 7 completed. Play modes: 10 normal, 11 full screen, 12 tiny
 * window.
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Swipes shorter than this (in pixels) change nothing.
     */
    public static final int THRESHOLD = 80;
    public static final long PROGRESS_INTERVAL = 1000;

    /**
     * The player this controller drives.
     */
    protected VideoPlayer niceVideoPlayer;

    public Handler progressHandler = new Handler(Looper.getMainLooper());
    public boolean progressRunning;
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!progressRunning) {
                return;
            }
            updateProgress();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public float downX;
    public float downY;
    public boolean changePosition;
    public boolean changeVolume;
    public boolean changeBrightness;
    public long downPosition;
    public float downBrightness;
    public int downVolume;
    public long newPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(VideoPlayer niceVideoPlayer) {
        this.niceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(@DrawableRes int resId);

    /**
     * The cover image shown before playback.
     */
    public abstract ImageView imageView();

    public abstract void setLength(long length);

    /**
     * Whether the controls may take the player to full screen.
     */
    public abstract void setCanFull(boolean canFull);

    /**
     * The group the player puts its video surface in, or null to keep it in the player.
     */
    public abstract ViewGroup getVideoStage();

    /**
     * The play state changed.
     */
    public abstract void onPlayStateChanged(int playState);

    /**
     * The play mode changed.
     */
    public abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look of a fresh controller.
     */
    public abstract void reset();

    /**
     * Shows the current position, duration and buffer; runs once a second while the progress
     * timer is on.
     */
    public abstract void updateProgress();

    /**
     * Shows the position a horizontal swipe would seek to, as a percentage of the duration.
     */
    public abstract void showChangePosition(long duration, int newPositionProgress);

    /**
     * Hides the position shown by showChangePosition(long, int).
     */
    public abstract void hideChangePosition();

    /**
     * Shows the volume a vertical swipe sets, in percent.
     */
    public abstract void showChangeVolume(int newVolumeProgress);

    /**
     * Hides the volume shown by showChangeVolume(int).
     */
    public abstract void hideChangeVolume();

    /**
     * Shows the brightness a vertical swipe sets, in percent.
     */
    public abstract void showChangeBrightness(int newBrightnessProgress);

    /**
     * Hides the brightness shown by showChangeBrightness(int).
     */
    public abstract void hideChangeBrightness();

    /**
     * True while the controls are locked; swipes then change nothing.
     */
    public abstract boolean isLocked();

    /**
     * Starts the progress timer (updateProgress() once a second).
     */
    public void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        progressRunning = true;
        progressHandler.post(progressRunnable);
    }

    /**
     * Stops the progress timer.
     */
    public void cancelUpdateProgressTimer() {
        progressRunning = false;
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Hides what a swipe shows (position, volume, brightness) and forgets the swipe.
     */
    public void hideControls() {
        changePosition = false;
        changeVolume = false;
        changeBrightness = false;
        hideChangePosition();
        hideChangeVolume();
        hideChangeBrightness();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swipes work only in full screen, not while locked, and only once playback has begun.
        if (niceVideoPlayer == null || !niceVideoPlayer.isFullScreen() || isLocked()) {
            return false;
        }
        if (niceVideoPlayer.isIdle() || niceVideoPlayer.isError() || niceVideoPlayer.isPreparing() || niceVideoPlayer.isPrepared() || niceVideoPlayer.isCompleted()) {
            hideControls();
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                changePosition = false;
                changeVolume = false;
                changeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - downX;
                float deltaY = y - downY;
                if (!changePosition && !changeVolume && !changeBrightness) {
                    if (Math.abs(deltaX) >= THRESHOLD) {
                        cancelUpdateProgressTimer();
                        changePosition = true;
                        downPosition = niceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= THRESHOLD) {
                        if (downX < getWidth() * 0.5f) {
                            changeBrightness = true;
                            downBrightness = currentBrightness();
                        } else {
                            changeVolume = true;
                            downVolume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (changePosition) {
                    long duration = niceVideoPlayer.getDuration();
                    newPosition = (long) (downPosition + duration * deltaX / Math.max(1, getWidth()));
                    newPosition = Math.max(0, Math.min(duration, newPosition));
                    int progress = duration > 0 ? (int) (100f * newPosition / duration) : 0;
                    showChangePosition(duration, progress);
                }
                if (changeBrightness) {
                    float brightness = downBrightness - deltaY * 3 / Math.max(1, getHeight());
                    brightness = Math.max(0.01f, Math.min(1f, brightness));
                    setBrightness(brightness);
                    showChangeBrightness((int) (100f * brightness));
                }
                if (changeVolume) {
                    AudioManager audioManager = audioManager();
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int volume = (int) (downVolume - maxVolume * deltaY * 3 / Math.max(1, getHeight()));
                    volume = Math.max(0, Math.min(maxVolume, volume));
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(maxVolume > 0 ? (int) (100f * volume / maxVolume) : 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (changePosition) {
                    niceVideoPlayer.seekTo(newPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (changeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (changeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private AudioManager audioManager() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private float currentBrightness() {
        if (getContext() instanceof Activity) {
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    private void setBrightness(float brightness) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
        }
    }
}
