/*
 * Manages one notice view that floats in its own window across the top of the screen. showNotice
 * builds the view and adds it hidden, displayNotice repositions and shows it, hideView hides it,
 * and removeNotice takes it out of the window and drops the reference. The methods share
 * mNoticeView and layoutParams, so showNotice or setNoticeView must run first; until then the
 * other methods do nothing or return false. The vertical offset is looked up in BuoyManager and
 * BuoyState each time the notice is positioned.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.huawei.appmarket.component.buoycircle.impl.view.BuoyAutoHideNoticeView;

/**
 * Show notice of hide buoy
 *
 */
public class BuoyAutoHideManager {
    
    public static final String TAG = "BuoyAutoHideManager";
    /**
     * isBuoyEnabled compares the stored notice mode against this value.
     */
    public static final String NO_MIND = "nomind";
    
    /**
     * Created when the class loads, so getInstance returns it without locking.
     */
    public static BuoyAutoHideManager instance = new BuoyAutoHideManager();
    
    /**
     * Null before showNotice and after removeNotice; each public method checks it before use.
     */
    public BuoyAutoHideNoticeView mNoticeView;
    /**
     * Written by createLayoutParams and reused by updateLayoutPosition, which only changes its y
     * value.
     */
    public LayoutParams layoutParams;
    
    /**
     * Get singleton instance
     *
     * @return BuoyAutoHideManager singleton instance
     */
    public static BuoyAutoHideManager getInstance() {
        return instance;
    }
    
    /**
     * Reads the context from mNoticeView, so the view must be set first. A context that is not an
     * Activity, or the package "com.huawei.hwid", gets an overlay window that is not touch-modal
     * and lays out in screen coordinates, so touches outside it reach other windows. Any other
     * Activity gets a plain application window. The result is also stored in the layoutParams
     * field.
     */
    private LayoutParams createLayoutParams() {
        Context context = mNoticeView.getContext();
        if (!"com.huawei.hwid".equals(context.getPackageName()) && context instanceof Activity) {
            layoutParams = new LayoutParams(LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            layoutParams = new LayoutParams(LayoutParams.TYPE_APPLICATION_OVERLAY, LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // A full-width strip at the top whose height follows its content, with a translucent
        // format so transparent areas show what lies behind.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.setTitle("com.huawei.hms.game.circle");
        // The extra adjustment applies only when BuoyManager and BuoyState both allow it.
        if(BuoyManager.getInstance().shouldAdjustLayout(context) && BuoyState.getInstance().isOffsetEnabled()){
            BuoyManager.getInstance().adjustLayoutParams(layoutParams);
        }
        return layoutParams;
    }
    
    /**
     * Create the notice and add it to the window, initially hidden
     *
     * @param activity the notice parent container
     */
    public void showNotice(Context activity) {
        // A null context only logs, and any current notice is left as it is.
        if (activity == null) {
            LogUtils2.error(TAG, "showNotice error, activity is null!");
            return;
        }
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing()) {
                LogUtils2.error(TAG, "showNotice error, activity is finishing!");
                return;
            }
        }
        
        try {
            // Assigned before createLayoutParams, which takes its context from this view.
            mNoticeView = new BuoyAutoHideNoticeView(activity);
            LayoutParams layoutParams = createLayoutParams();
            // Added while hidden; displayNotice later makes it visible.
            mNoticeView.setVisibility(View.GONE);
            getWindowManager(activity).addView(mNoticeView, layoutParams);
            LogUtils2.noOp(TAG, "end showNotice");
        } catch (Exception e) {
            // On failure the view is hidden and removeNotice is called, which also sets
            // mNoticeView to null.
            LogUtils2.error(TAG, "createNotice hide notice meet exception");
            if (mNoticeView != null) {
                mNoticeView.setVisibility(View.GONE);
            }
            removeNotice(activity);
        }
    }
    
    /**
     * 设置要显示的提示界面并更新其位置
     *
     * @param view 要显示的界面
     */
    public void setNoticeView(BuoyAutoHideNoticeView view){
        // Null is ignored. Otherwise updateLayoutPosition calls updateViewLayout at once, so the
        // view must already be attached to the window manager of its own context.
        if(view != null){
            mNoticeView = view;
            layoutParams = createLayoutParams();
            updateLayoutPosition();
        }
    }
    
    /**
     * Only y changes. When needsOffset is false, y becomes 0. For an Activity, y takes getOffsetY
     * only if the offset is required and the window is not in multi-window mode. For any other
     * context, y takes it only if BuoyState allows offsets. In the remaining cases y keeps its
     * earlier value. The params are then applied to the attached view.
     */
    private void updateLayoutPosition(){
        if(mNoticeView != null){
            Context context = mNoticeView.getContext();
            if(BuoyManager.getInstance().needsOffset(context)){
                if (context instanceof Activity) {
                    if (BuoyManager.getInstance().isOffsetRequired((Activity) context) && !DeviceUtils.isInMultiWindowMode(context)) {
                        layoutParams.y = BuoyManager.getInstance().getOffsetY(context);
                    }
                }else{
                    if(BuoyState.getInstance().isOffsetEnabled()){
                        layoutParams.y = BuoyManager.getInstance().getOffsetY(context);
                    }
                }
            }else {
                layoutParams.y = 0;
            }
            getWindowManager(context).updateViewLayout(mNoticeView, layoutParams);
        }
    }
    
    /**
     * Show notice
     *
     */
    public void displayNotice() {
        if (mNoticeView != null) {
            // The position is computed again before showing, so offset changes made after creation
            // take effect.
            updateLayoutPosition();
            mNoticeView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Hide notice
     *
     */
    public void hideView() {
        if (mNoticeView != null) {
            mNoticeView.setVisibility(View.GONE);
        }
    }
    
    private WindowManager getWindowManager(Context activity) {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }
    
    /**
     * Remove notice from parent
     *
     * @param activity the notice parent container
     */
    public void removeNotice(Context activity) {
        // A null context returns and keeps the view. A finishing Activity only drops the reference
        // and does not call removeView. Otherwise removeView runs, any exception is logged, and
        // the finally block clears the reference either way.
        if (activity == null) {
            LogUtils2.error(TAG, "hideNotice error, activity is null!");
            return;
        }
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing()) {
                LogUtils2.error(TAG, "hideNotice error, activity is finishing!");
                mNoticeView = null;
                return;
            }
        }
        
        if (mNoticeView != null) {
            try {
                getWindowManager(activity).removeView(mNoticeView);
            } catch (Exception e) {
                LogUtils2.error(TAG, "removeNotice meet exception");
            } finally {
                mNoticeView = null;
            }
        }
    }
    
    /**
     * Is the touch position is in notice
     *
     * @param x x on screen
     * @param y y on screen
     * @return is touch position in notice
     */
    public boolean isTouchInNotice(float x, float y) {
        // An Activity that is in multi-window mode or needs no offset is measured in window
        // coordinates; every other case uses screen coordinates. There is no test against top. For
        // example, with the view at left 0, top 100, width 500 and height 80, (250, 50) gives true
        // and (250, 200) gives false.
        int left;
        int top;
        int right;
        int bottom;
        if (mNoticeView != null) {
            Context context = mNoticeView.getContext();
            int[] location = new int[2];
            if ((context instanceof Activity) && (DeviceUtils.isInMultiWindowMode(context) || !BuoyManager.getInstance().isOffsetRequired((Activity) context))) {
                mNoticeView.getNoticeView().getLocationInWindow(location);
            } else {
                mNoticeView.getNoticeView().getLocationOnScreen(location);
            }
            left = location[0];
            top = location[1];
            right = left + mNoticeView.getNoticeView().getWidth();
            bottom = top + mNoticeView.getNoticeView().getHeight();
            if ((x >= left) && (x <= right) && (y <= bottom)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Set whether the notice shows its background
     *
     * @param isShowBackground is show background
     */
    public void setShowBackground(boolean isShowBackground) {
        // Does nothing when no notice view exists.
        if (mNoticeView != null) {
            mNoticeView.setShowBackground(isShowBackground);
        }
    }

    /**
     * Whether the stored notice mode is anything other than "nomind"
     */
    public boolean isBuoyEnabled(Context context){
        // Calling equals on the constant means a null mode counts as enabled.
        if(NO_MIND.equals(ConfigStore.getInstance().getNoticeMode(context))){
            return false;
        }
        return true;
    }
}
