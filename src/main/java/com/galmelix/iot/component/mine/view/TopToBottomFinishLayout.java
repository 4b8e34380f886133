package com.galmelix.iot.component.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page body that the user can pull down to close: dragged down by more than a third of its
 * height it slides out and tells the finish listener, otherwise it springs back. close() slides
 * it out the same way.
 */
public class TopToBottomFinishLayout extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    public OnFinishListener finishListener;
    public float downY;
    public boolean dragging;
    public int touchSlop;

    public TopToBottomFinishLayout(Context context) {
        this(context, null);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Slides the layout out downwards, then tells the listener.
     */
    public void close() {
        animate().translationY(getHeight()).setDuration(200).withEndAction(() -> {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getRawY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > touchSlop) {
                    dragging = true;
                }
                setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dy > getHeight() / 3f) {
                    close();
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
