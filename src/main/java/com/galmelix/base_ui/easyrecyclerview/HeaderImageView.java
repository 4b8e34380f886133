/*
 * Shows a looping frame animation, the header variant of the easyrecyclerview loading views. The
 * two AttributeSet constructors, used for layout inflation, build an AnimationDrawable from the
 * static LoadingAnimations.headerFrames list, set it as the background and start it. The static
 * helper addHeaderFrames fills such a list with 21 frames of 40 ms each, and that list must be
 * filled before inflation for frames to appear. On detach the view stops the image drawable,
 * recycles that drawable's bitmap frames and clears its callbacks.
 */
package com.galmelix.base_ui.easyrecyclerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galmelix.base_ui.R;

import java.util.List;

import unnamed.LoadingAnimations;

public class HeaderImageView extends AppCompatImageView {

    /**
     * Only the Context is passed here, so no animation is built and the view starts without an
     * animated background.
     */
    public HeaderImageView(Context context) {
        super(context);
    }

    public HeaderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public HeaderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    /**
     * The frame list is read once at construction time, so frames added to
     * LoadingAnimations.headerFrames later do not affect views that already exist.
     */
    private void initAnimation() {
        AnimationDrawable mAnimation = new AnimationDrawable();
        for (LoadingAnimations.Frame frameDrawable : LoadingAnimations.headerFrames) {
            mAnimation.addFrame(getContext().getResources().
                    getDrawable(frameDrawable.drawableRes), frameDrawable.duration);
        }
        // Looping: after the last frame playback returns to the first until stop() is called.
        mAnimation.setOneShot(false);
        // The animation becomes the background, so the image drawable slot stays free.
        setBackground(mAnimation);
        if (!mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reads the image drawable from getDrawable() and casts it to AnimationDrawable; when no
        // image drawable is set the result is null and all cleanup below is skipped.
        AnimationDrawable animationDrawables = (AnimationDrawable) getDrawable();
        if (animationDrawables != null) {
            animationDrawables.stop();
            for (int i = 0; i < animationDrawables.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawables.getFrame(i);
                // recycle() frees the bitmap's pixel memory, and a recycled bitmap can no longer
                // be drawn, so these frames cannot be shown again after detach.
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            // Cleared after the frames so the stopped drawable no longer holds a reference to this
            // view.
            animationDrawables.setCallback(null);
        }
    }
    /**
     * Milliseconds per header frame; the 21 frames from addHeaderFrames make one loop last 21 × 40
     * = 840 ms.
     */
    public static final int HEADER_FRAME_DURATION = 40;

    /**
     * Appends 21 frames in playing order without clearing the list, so repeated calls on one list
     * add the sequence again.
     */
    public static void addHeaderFrames(List<LoadingAnimations.Frame> headerFrameDrawables) {
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_4));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_8));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_12));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_16));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_20));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_24));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_28));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_32));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_36));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_40));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_44));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_48));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_52));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_56));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_60));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_64));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_68));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_72));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_76));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_80));
        headerFrameDrawables.add(new LoadingAnimations.Frame(HEADER_FRAME_DURATION, R.drawable.baseui_refresh_loading_84));
    }
}
