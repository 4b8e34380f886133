/*
 * Shows a looping progress animation made from ten frames of a different drawable set than the
 * header and footer views. The two AttributeSet constructors, used when inflating from XML, build
 * an AnimationDrawable from the static LoadingAnimations.progressFrames list, set it as the
 * background and start it. addProgressFrames fills such a list, and it must run before inflation
 * for the animation to have frames. On detach the image drawable is stopped, its bitmap frames are
 * recycled and its callbacks are cleared.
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

public class ProgressImageView extends AppCompatImageView {

    /**
     * With only a Context, initAnimation is skipped and the view has no animated background.
     */
    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    /**
     * Milliseconds per progress frame; 10 frames × 70 ms gives a 700 ms loop.
     */
    public static final int PROGRESS_FRAME_DURATION = 70;

    /**
     * Appends the ten frames in playing order without clearing the list first, so a second call
     * doubles the sequence.
     */
    public static void addProgressFrames(List<LoadingAnimations.Frame> progressFrameDrawables) {
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_1));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_2));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_3));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_4));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_5));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_6));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_7));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_8));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_9));
        progressFrameDrawables.add(new LoadingAnimations.Frame(PROGRESS_FRAME_DURATION, R.drawable.baseui_ui_framework_pull_footer_10));

    }

    /**
     * Reads LoadingAnimations.progressFrames once at construction; an empty list gives an
     * animation with no frames.
     */
    private void initAnimation() {
        AnimationDrawable mAnimation = new AnimationDrawable();
        for (LoadingAnimations.Frame frameDrawable : LoadingAnimations.progressFrames) {
            mAnimation.addFrame(getContext().getResources().
                    getDrawable(frameDrawable.drawableRes), frameDrawable.duration);
        }
        // Looping, so the animation cycles until it is stopped.
        mAnimation.setOneShot(false);
        setBackground(mAnimation);
        if (!mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the image drawable from getDrawable(), cast to AnimationDrawable; a null result
        // skips the cleanup.
        AnimationDrawable animationDrawables = (AnimationDrawable) getDrawable();
        if (animationDrawables != null) {
            animationDrawables.stop();
            for (int i = 0; i < animationDrawables.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawables.getFrame(i);
                // Recycled bitmaps cannot be drawn again, so these frames are unusable after
                // detach.
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            // Cleared after the frame loop so the drawable drops its reference to this view.
            animationDrawables.setCallback(null);
        }
    }
}
