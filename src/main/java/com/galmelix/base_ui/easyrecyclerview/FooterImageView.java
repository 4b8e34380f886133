/*
 * Plays a looping frame animation as the view's background. The two constructors that take an
 * AttributeSet, the ones used when inflating from layout XML, build an AnimationDrawable from the
 * static LoadingAnimations.footerFrames list and start it at once. addFooterFrames is the static
 * helper that fills such a list, so the list must be filled before any of these views is inflated.
 * Attaching to a window reconnects the animation to the view and restarts it; detaching stops it
 * and clears its callbacks while keeping the frame bitmaps.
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

public class FooterImageView extends AppCompatImageView {

    /**
     * Milliseconds each footer frame is shown; with the 20 frames that addFooterFrames appends,
     * one full loop lasts 20 × 50 = 1000 ms.
     */
    public static final int FOOTER_FRAME_DURATION = 50;

    /**
     * Only the Context is passed here, so initAnimation is not called and a view built this way
     * has no animated background.
     */
    public FooterImageView(Context context) {
        super(context);
    }

    public FooterImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public FooterImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }
    /**
     * Appends 20 frames to the caller's list in playing order, each lasting FOOTER_FRAME_DURATION;
     * the list is not cleared first, so calling this twice on one list plays the sequence twice
     * per loop.
     */
    public static void addFooterFrames(List<LoadingAnimations.Frame> footerFrameDrawables) {
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_4));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_8));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_12));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_16));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_20));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_24));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_28));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_32));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_36));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_40));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_44));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_48));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_52));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_56));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_64));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_68));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_72));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_76));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_80));
        footerFrameDrawables.add(new LoadingAnimations.Frame(FOOTER_FRAME_DURATION, R.drawable.baseui_refresh_loading_84));

    }

    /**
     * Reads the static LoadingAnimations.footerFrames list at construction time, so later changes
     * to that list do not reach views that already exist; an empty list gives an animation with no
     * frames.
     */
    private void initAnimation() {
        AnimationDrawable mAnimation = new AnimationDrawable();
        for (LoadingAnimations.Frame frameDrawable : LoadingAnimations.footerFrames) {
            // The duration is passed through unchanged as the frame's display time in
            // milliseconds.
            mAnimation.addFrame(getContext().getResources().
                    getDrawable(frameDrawable.drawableRes), frameDrawable.duration);
        }
        // Not one-shot: after the last frame playback wraps to the first and keeps cycling until
        // stop() is called on detach.
        mAnimation.setOneShot(false);
        // The animation is installed as the background rather than the image drawable, which is
        // why both window hooks below read getBackground().
        setBackground(mAnimation);
        if (!mAnimation.isRunning()) {
            mAnimation.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable background = getBackground();
        if (background instanceof AnimationDrawable) {
            // Detaching sets this callback to null, so it is restored here; without a callback the
            // drawable cannot schedule its next frame on this view and the animation would stay on
            // one frame.
            background.setCallback(this);
            ((AnimationDrawable) background).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation is the view's background; any other background is left alone.
        Drawable background = getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animationDrawables = (AnimationDrawable) background;
            animationDrawables.stop();
            // Clears each frame's callback so that no frame keeps a link back to the stopped
            // animation.
            for (int i = 0; i < animationDrawables.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawables.getFrame(i);
                // Bitmaps are kept so the frames can still be drawn if the view is attached again.
                frame.setCallback(null);
            }
            // Cleared last, after the frames, so the stopped animation no longer refers to this
            // view; onAttachedToWindow sets it again.
            animationDrawables.setCallback(null);
        }
    }
}
