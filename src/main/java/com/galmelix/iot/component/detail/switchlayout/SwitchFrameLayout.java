/*
 * A custom view that stacks two full-size ImageViews and turns a vertical single-finger drag into
 * a page-flip effect: the front image shrinks and tilts around the finger while the under image
 * grows behind it. Images come in through refreshImages. Gestures arrive through handleTouch,
 * which keeps its progress in the public start, direction and flag fields across events. A release
 * past the threshold hands off to animateRelease, which finishes the shrink and then tells the
 * host Context's ShareActionListener which direction was chosen. Both views are hidden again and
 * the background cleared after each gesture or animation.
 */
package com.galmelix.iot.component.detail.switchlayout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.iot.component.detail.R;

import java.io.File;

import unnamed.ImageLoaderManager;
import unnamed.ImageRequestBuilder;
import unnamed.ShareActionListener;
import unnamed.SwitchLayoutInterface;

/**
 * @描述: 两个ImageView实现的上下滑动翻页效果的自定义view
 */

public class SwitchFrameLayout extends FrameLayout implements SwitchLayoutInterface {
    /**
     * Added after underImageView in initViews, so FrameLayout draws it on top; both views stay
     * invisible except during a drag or release animation.
     */
    public ImageView frontImageView;
    public ImageView underImageView;
    /**
     * Set only when the hosting Context implements ShareActionListener; otherwise it stays null
     * and the release animation notifies nobody.
     */
    public ShareActionListener callback;

    public boolean getEnabled() {
        return enable;
    }

    public void setmEnable(boolean mEnable) {
        this.enable = mEnable;
    }

    /**
     * Read first in handleTouch; when false every event is answered with false before any state or
     * view changes.
     */
    public boolean enable = true;

    public PointF touchStart = new PointF();

    // 0 = finger moved up, 1 = finger moved down
    public Integer scrollDirection = null;
    /**
     * Reset to null on ACTION_DOWN and decided on the first ACTION_MOVE: false if that move was
     * more than 5 px sideways from the start, true otherwise.
     */
    public Boolean horizontalSwipe = false;
    /**
     * True from the start of the release animation to its end; meanwhile handleTouch returns true
     * without touching the views.
     */
    public boolean animating = false;
    /**
     * Becomes true once vertical travel passes 50 px, and only then is the under image shown, so
     * small jitters reveal just the front image.
     */
    public boolean dragging = false;

    /**
     * Gets the drag progress p on every move and 0 on release; may be null.
     */
    public OnDragRateListener dragRateListener;

    public SwitchFrameLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SwitchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwitchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The addView order sets the stacking, under first and front second; both start invisible so
     * nothing shows until a drag begins.
     */
    private void initViews() {
        if (getContext() instanceof ShareActionListener) {
            callback = (ShareActionListener) getContext();
        }
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        underImageView = new ImageView(getContext());
        addView(underImageView, layoutParams);
        frontImageView = new ImageView(getContext());
        addView(frontImageView, layoutParams);
        frontImageView.setVisibility(View.INVISIBLE);
        underImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts both loads independently; neither string may be null, since each is tested with
     * startsWith.
     */
    public void refreshImages(String underImg, String frontImg) {
        Log.d("devuser refreshImgs", "underImg=" + underImg);
        Log.d("devuser refreshImgs", "frontImg=" + frontImg);
        loadUnderImage(underImg);
        loadFrontImage(frontImg);
    }

    private void loadUnderImage(String underImg) {
        // Strings beginning with "http" go through the file listener; once the file is ready, the
        // same underImg string is requested again into underImageView with a transparent
        // placeholder and fitCenter scaling.
        if (underImg.startsWith("http")) {
            ImageLoaderManager.getInstance().load(underImg).setFileLoadListener(new ImageRequestBuilder.FileLoadListener() {
                @Override
                public void onStart() {
                    Log.d("aaa", "aaa");
                }

                @Override
                public void onFileReady(File file) {
                    ImageLoaderManager.getInstance().load(underImg).placeholder(R.color.component_detail_trans).fitCenter().into(underImageView);
                }
            });
        } else {
            // Other strings take the bitmap route; the delivered bitmap itself is ignored and a
            // second request puts the same source into the view.
            ImageLoaderManager.getInstance().load(underImg).setBitmapLoadListener(new ImageRequestBuilder.BitmapLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    ImageLoaderManager.getInstance().load(underImg).placeholder(R.color.component_detail_trans).fitCenter().into(underImageView);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void loadFrontImage(String frontImg) {
        if (frontImg.startsWith("http")) {
            ImageLoaderManager.getInstance().load(frontImg).setFileLoadListener(new ImageRequestBuilder.FileLoadListener() {
                @Override
                public void onStart() {
                    Log.d("aaa", "aaa");
                }

                @Override
                public void onFileReady(File file) {
                    // Unlike the under image, the front image is reloaded from the downloaded
                    // file's path rather than the URL.
                    ImageLoaderManager.getInstance().load(file.getPath()).placeholder(R.color.component_detail_trans).fitCenter().into(frontImageView);
                }
            });
        } else {
            ImageLoaderManager.getInstance().load(frontImg).setBitmapLoadListener(new ImageRequestBuilder.BitmapLoadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    ImageLoaderManager.getInstance().load(frontImg).placeholder(R.color.component_detail_trans).fitCenter().into(frontImageView);
                }
            });
        }

    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Order matters: disabled refuses, a running animation swallows events, and only then is
        // multi-touch or cancel handled.
        if (!getEnabled()) return false;
        if (animating) return true;
        // A second finger aborts the effect by hiding both views and clearing the black backdrop.
        if (event.getPointerCount() > 1) {
            frontImageView.setVisibility(View.INVISIBLE);
            underImageView.setVisibility(View.INVISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            frontImageView.setVisibility(View.INVISIBLE);
            underImageView.setVisibility(View.INVISIBLE);
            setBackgroundColor(Color.TRANSPARENT);
            return false;
        }

        if (event.getPointerCount() == 1) {
            // Resets all gesture state so the next move starts fresh; returning false leaves the
            // down event to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragging = false;
                touchStart.x = event.getX();
                touchStart.y = event.getY();
                scrollDirection = null;
                horizontalSwipe = null;
                frontImageView.setVisibility(View.INVISIBLE);
                underImageView.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: start y 400, current y 330 gives 70 px of travel, which is over 50, so
                // dragging turns on and stays on until the next down.
                if (!dragging && Math.abs(touchStart.y - event.getY()) > 50) {
                    dragging = true;
                }
                if (horizontalSwipe == null) {
                    if (Math.abs(touchStart.x - event.getX()) > 5)
                        horizontalSwipe = false;
                    else horizontalSwipe = true;
                }
                // The direction is fixed on the first move only, for example y going from 400 to
                // 390 gives 0. The front image is reset to full size, the under image starts at
                // half size, and the backdrop turns black.
                if (scrollDirection == null) {
                    if (touchStart.y - event.getY() > 0) scrollDirection = 0;
                    else scrollDirection = 1;
                    frontImageView.setScaleX(1f);
                    frontImageView.setScaleY(1f);
                    underImageView.setScaleX(0.5f);
                    underImageView.setScaleY(0.5f);
                    frontImageView.setVisibility(View.VISIBLE);
                    setBackgroundColor(Color.BLACK);
                }
                if (dragging && underImageView.getVisibility() == View.INVISIBLE) {
                    underImageView.setVisibility(View.VISIBLE);
                }

                // Progress is vertical travel over 1500 px. A 600 px drag gives p 0.4, so the
                // front scale is 0.6 and the rotation 12 degrees, and the under scale is 0.2 +
                // 0.32 = 0.52; the pivot follows the finger.
                float p = Math.abs(touchStart.y - event.getY()) / 1500f;
                frontImageView.setPivotX(event.getX());
                frontImageView.setPivotY(event.getY());
                // From 1500 px of travel onward, 1 - p is not positive, so the scales keep their
                // last values instead of going to zero or negative.
                if (1 - p > 0) {
                    frontImageView.setScaleX(1 - p);
                    frontImageView.setScaleY(1 - p);
                    frontImageView.setRotation(30 * p);
                    underImageView.setScaleX(0.2f + 0.8f * p);
                    underImageView.setScaleY(0.2f + 0.8f * p);
                }
                if (dragRateListener != null) {
                    dragRateListener.onDragRate(p);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release under 450 px of travel (p below 0.3) snaps back: the views are hidden
                // and no callback fires.
                float p = Math.abs(touchStart.y - event.getY()) / 1500f;
                if (p < 0.3) {
                    animating = false;
                    frontImageView.setVisibility(View.INVISIBLE);
                    underImageView.setVisibility(View.INVISIBLE);
                    setBackgroundColor(Color.TRANSPARENT);
                    return false;
                }
                // scrollDirection is set only if a move happened; it is recomputed from the
                // release point, so a drag that went up first but ends below its start counts as
                // down.
                if (scrollDirection != null) {
                    if (touchStart.y - event.getY() > 0) scrollDirection = 0;
                    else scrollDirection = 1;
                    animateRelease(p, event.getY(), scrollDirection);
                }
                if (dragRateListener != null) {
                    dragRateListener.onDragRate(0);
                }
            }
            return false;
        } else {
            if (horizontalSwipe == null) return true;
            return horizontalSwipe;
        }
    }

    /**
     * Runs the rest of the flip over 200 ms, linearly. upOrDown 0 (finger moved up) reports
     * onPushGifStart and onPushIdle; any other value reports onEmpty and onDelete.
     */
    private void animateRelease(final float startPercent, final float finalPixelY, final int upOrDown) {
        // The start is clamped to 1, so a release at p 1.2 animates from 1 to 1 and only the start
        // and end callbacks matter.
        ValueAnimator animator = ValueAnimator.ofFloat(Math.min(startPercent, 1f), 1);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                frontImageView.setScaleX(1 - percent);
                frontImageView.setScaleY(1 - percent);
                float newPivotY;
                // For upward releases the front image's pivot slides from the release y to 0, and
                // for downward ones to the view height, so it shrinks toward the top or bottom
                // edge.
                if (upOrDown == 0)
                    newPivotY = finalPixelY - animation.getAnimatedFraction() * finalPixelY;
                else
                    newPivotY = finalPixelY + (getHeight() - finalPixelY) * animation.getAnimatedFraction();
                frontImageView.setPivotY(newPivotY);
                // The under image now scales as 0.5 + 0.5 × percent, so with percent running from
                // 0.4 to 1 it goes from 0.7 to full size.
                underImageView.setScaleX(0.5f + percent * 0.5f);
                underImageView.setScaleY(0.5f + percent * 0.5f);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (callback != null) {
                    if (upOrDown == 0)
                        callback.onPushGifStart();
                    else
                        callback.onEmpty();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing animating here is what lets handleTouch accept gestures again; the
                // views are hidden before the callback runs.
                animating = false;
                frontImageView.setVisibility(View.INVISIBLE);
                underImageView.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                if (callback != null) {
                    if (upOrDown == 0)
                        callback.onPushIdle();
                    else
                        callback.onDelete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onOverlaySize(int w, int h) {

    }

    @Override
    public void onOverlayTouch(MotionEvent e) {

    }

    /**
     * Replaces any earlier listener; passing null stops the progress reports.
     */
    public void setOnOnDragRateListener(OnDragRateListener dragRateListener) {
        this.dragRateListener = dragRateListener;
    }

    public interface OnDragRateListener {
        public void onDragRate(float p);
    }


}
