/*
 * Plays one video from a url with a MediaPlayer drawn on a TextureView and keeps its play state
 * and mode in two int fields. start() takes audio focus, makes the MediaPlayer and places the
 * TextureView. Once a SurfaceTexture exists, openMediaPlayer sets the callbacks, data source and
 * surface and prepares asynchronously. The MediaPlayer callbacks then move currentState through
 * changeState, which passes each state to the controller. setUp should come before start, since
 * the url is read when the player opens. release frees the player, surface and focus and returns
 * to idle, so a later start builds everything again.
 */
package com.galmelix.client.mideaplay.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import unnamed.VideoPlayer;

/**
 * Plays one video with android.media.MediaPlayer on a TextureView and tells its controller each
 * change of play state and play mode.
 */
public class NiceVideoPlayer extends FrameLayout implements VideoPlayer, TextureView.SurfaceTextureListener {

    public static final String TAG = "NiceVideoPlayer";

    /**
     * The values held by currentState; the controller receives these same numbers.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * The values held by currentMode; in this class the mode only goes back to MODE_NORMAL, by
     * exitFullScreen, exitTinyWindow or release.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    public int currentState = STATE_IDLE;
    public int currentMode = MODE_NORMAL;

    /**
     * Black backdrop that holds the controller and, when the controller gives no stage, the video
     * surface below it.
     */
    public FrameLayout container;
    public NiceVideoPlayerController controller;
    public TextureView textureView;
    /**
     * Set by the first onSurfaceTextureAvailable and kept, so the video stays on one texture when
     * the TextureView is attached again.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Made from surfaceTexture on the first open and reused by later opens until release.
     */
    public Surface surface;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public String url;
    public Map<String, String> headers;
    /**
     * Last percent given by the buffering callback.
     */
    public int bufferPercentage;
    /**
     * Where playback goes once the player is prepared, set by a seek before that.
     */
    public long pendingPosition;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The video to play; headers go with a network request and may be null.
     */
    public void setUp(String url, Map<String, String> headers) {
        // Only stored here; openMediaPlayer reads both when it sets the data source.
        this.url = url;
        this.headers = headers;
    }

    public void setController(NiceVideoPlayerController controller) {
        // Removes the old controller so only one sits in the container.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void start() {
        // Only an idle player starts; any other state returns at once, so a second call makes no
        // second MediaPlayer.
        if (currentState != STATE_IDLE) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is asked for with no listener, so a loss of focus is not reported to this
            // player.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Playback does not begin here: addTextureView opens the player only when a texture is
        // already kept, otherwise onSurfaceTextureAvailable opens it.
        addTextureView();
    }

    @Override
    public void restart() {
        if (currentState == STATE_PAUSED) {
            mediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (currentState == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (currentState == STATE_COMPLETED || currentState == STATE_ERROR) {
            // reset returns the MediaPlayer to its idle state, which setDataSource in
            // openMediaPlayer needs before it can be called again.
            mediaPlayer.reset();
            openMediaPlayer();
        } else if (currentState == STATE_IDLE) {
            start();
        }
    }

    @Override
    public void pause() {
        if (currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (currentState == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long position) {
        // A seek reaches the MediaPlayer only once it is prepared; in idle, preparing or error the
        // position waits. For example seekTo(30000) while preparing is applied in onPrepared right
        // after start.
        if (mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR) {
            mediaPlayer.seekTo((int) position);
        } else {
            pendingPosition = position;
        }
    }

    @Override
    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so the next start makes a new MediaPlayer and a late surface callback opens
            // nothing.
            mediaPlayer = null;
        }
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Set directly rather than through changeState, so the controller gets no
        // onPlayStateChanged for idle; it is reset instead.
        currentState = STATE_IDLE;
        currentMode = MODE_NORMAL;
        if (controller != null) {
            controller.cancelUpdateProgressTimer();
            controller.reset();
        }
    }

    /**
     * The surface goes into the controller's video stage when it has one, else under the
     * controller in this player.
     */
    private void addTextureView() {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        // A View can have only one parent, so it is detached before being added again, as when
        // start follows release.
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        ViewGroup stage = controller != null ? controller.getVideoStage() : null;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (stage != null) {
            stage.addView(textureView, params);
        } else {
            // Index 0 puts the surface under the controller so the controls draw on top.
            container.addView(textureView, 0, params);
        }
        // onSurfaceTextureAvailable opens the player only for the first texture, so with one
        // already kept the player is opened here.
        if (surfaceTexture != null) {
            openMediaPlayer();
        }
    }

    private void openMediaPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // PREPARED is reported, then playback starts, any pending seek is applied and
                // cleared, and PLAYING follows.
                changeState(STATE_PREPARED);
                mp.start();
                // Only a positive position counts as pending, so a seek to 0 before prepare just
                // starts from the beginning.
                if (pendingPosition > 0) {
                    mp.seekTo((int) pendingPosition);
                    pendingPosition = 0;
                }
                changeState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + " " + extra);
                changeState(STATE_ERROR);
                // Returning true marks the error as handled, so the MediaPlayer does not go on to
                // call the completion listener.
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    changeState(STATE_PLAYING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering keeps whether playback was paused: from paused it goes to
                    // BUFFERING_PAUSED, from anything else to BUFFERING_PLAYING. BUFFERING_END
                    // maps each one back.
                    if (currentState == STATE_PAUSED || currentState == STATE_BUFFERING_PAUSED) {
                        changeState(STATE_BUFFERING_PAUSED);
                    } else {
                        changeState(STATE_BUFFERING_PLAYING);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (currentState == STATE_BUFFERING_PLAYING) {
                        changeState(STATE_PLAYING);
                    } else if (currentState == STATE_BUFFERING_PAUSED) {
                        changeState(STATE_PAUSED);
                    }
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            // Returns at once; onPrepared later moves the state on from PREPARING.
            mediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + url, e);
            changeState(STATE_ERROR);
        }
    }

    /**
     * Each state change passes through here, so the controller sees every one in order.
     */
    private void changeState(int state) {
        currentState = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    private void changeMode(int mode) {
        currentMode = mode;
        if (controller != null) {
            controller.onPlayModeChanged(mode);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Later textures, given when the view is attached again, are replaced by the kept one so
        // the video keeps its surface.
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            openMediaPlayer();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Kept, so the same surface comes back when the view is attached again.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public boolean exitFullScreen() {
        // Returns whether it left full screen; in any other mode nothing changes.
        if (currentMode == MODE_FULL_SCREEN) {
            changeMode(MODE_NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public boolean exitTinyWindow() {
        if (currentMode == MODE_TINY_WINDOW) {
            changeMode(MODE_NORMAL);
            return true;
        }
        return false;
    }

    @Override
    public boolean isIdle() {
        return currentState == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return currentState == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return currentState == STATE_PREPARED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return currentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return currentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return currentState == STATE_PAUSED;
    }

    @Override
    public boolean isError() {
        return currentState == STATE_ERROR;
    }

    @Override
    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    @Override
    public boolean isFullScreen() {
        return currentMode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return currentMode == MODE_TINY_WINDOW;
    }

    @Override
    public boolean isNormal() {
        return currentMode == MODE_NORMAL;
    }

    @Override
    public long getDuration() {
        // Duration and position read 0 before the player is prepared and after an error, when the
        // MediaPlayer is not asked for them.
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }
}
