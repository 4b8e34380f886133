/*
 * Text field that shows a clear icon at its right end while it holds text or an error, and empties
 * itself when that icon is tapped. setCompoundDrawables caches the left and right drawables.
 * updateDrawables decides from the text and the error whether the cached right one is shown, and
 * the text watcher and focus listener call it on every edit and on focus gain. A tap in the right
 * drawable's area clears the text and then notifies the ClearListener.
 */
package com.galmelix.iot.component.community.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

public class EditTextClearAble extends EditText {
    /**
     * 删除按钮的引用
     */
    public Drawable clearDrawable;
    public Rect cachedBounds;

    /**
     * 控制清除图标的显示与隐藏
     */
    private void init() {
        // Runs once at construction so the icons match whatever text the field starts with.
        updateDrawables();

        // 添加TextChangedListener
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDrawables();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Another call to setOnFocusChangeListener would replace this listener, losing the icon
        // hiding and the parent selection below.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateDrawables();
                } else {
                    // On blur only the left drawable remains; clearDrawable stays cached because a
                    // null right drawable never overwrites it.
                    setCompoundDrawables(leftDrawable, null, null, null);
                }
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup p = (ViewGroup) parent;
                    // A parent with exactly two children mirrors this field's focus as its
                    // selected state.
                    if (p.getChildCount() == 2) {//包裹了另一个view
                        p.setSelected(hasFocus);
                    }
                }
            }
        });
    }

    public Drawable leftDrawable;

    private void updateDrawables() {

        // Empty text shows the clear icon only when an error message is set; non-empty text always
        // shows it.
        if (getText().toString().length() == 0) {
            //如果有错误提示就不显示隐藏输入框的按钮
            if (!TextUtils.isEmpty(getError())) {
                setCompoundDrawables(leftDrawable, null, clearDrawable, null);
            } else {
                setCompoundDrawables(leftDrawable, null, null, null);
            }

        } else {
            setCompoundDrawables(leftDrawable, null, clearDrawable, null);
        }
    }

    public EditTextClearAble(Context context) {
        super(context);
        init();
    }

    public EditTextClearAble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextClearAble(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        clearDrawable = null;
        cachedBounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {

            float x = event.getX();
            // 触摸点是否落在右侧清除图标的水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                    && (x < (getWidth() - getPaddingRight()));

            // The range runs from where the right compound padding begins to the plain right
            // padding, which covers the icon and its drawable padding; with no right drawable the
            // two bounds coincide and no tap matches.
            if (isInnerWidth) {
                // Clearing fires onTextChanged, so updateDrawables hides the icon, unless an error
                // is set, before the listener runs.
                this.getEditableText().clear();
                if (cancelListener != null) {
                    cancelListener.onCleared();
                }
            }
        }
        // The event is still passed on, so the normal EditText touch handling also runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Caches each non-null drawable so updateDrawables can restore them after they are hidden.
        if (right != null) {
            clearDrawable = right;
        }
        if (left != null) {
            leftDrawable = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    public void setCancelListenter(ClearListener cancelListenter) {
        this.cancelListener = cancelListenter;
    }

    public ClearListener cancelListener;

    public interface ClearListener {
        void onCleared();
    }
}
