/*
 * Two-button bottom bar with restore and delete actions, inflated into this RelativeLayout. It
 * offers label setters, click listener setters and a check of the restore label's text.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmelix.iot.component.detail.R;

public class BottomSelectVIew extends RelativeLayout {

    public DrawableCenterTextView reductionTextView;
    public DrawableCenterTextView deleteTextView;

    public DrawableCenterTextView getDeleteTextView() {
        return deleteTextView;
    }

    public DrawableCenterTextView getReductionTextView() {
        return reductionTextView;
    }

    /**
     * Only the XML constructor exists; both child views are looked up before it returns.
     */
    public BottomSelectVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * tx is a string resource id, passed to setText(int); setDeleteText takes the same kind of
     * value.
     */
    public void setReductionText(int tx) {
        reductionTextView.setText(tx);
    }

    public void setDeleteText(int tx) {
        deleteTextView.setText(tx);
    }


    /**
     * A null listener is ignored, so an earlier listener stays in place and cannot be cleared
     * through this method.
     */
    public void setReductionTextViewOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            reductionTextView.setOnClickListener(onClickListener);
        }
    }

    public void setDeleteTextViewOnClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            deleteTextView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Compares the displayed restore label with a fixed literal; any other text, including an
     * empty label, returns true.
     */
    public boolean isNotRestoreAllText() {
        return !reductionTextView.getText().toString().equals("还原全部照片");
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.component_detail_select_image_custom_bottom, this);
        reductionTextView = findViewById(R.id.tv_reduction);
        deleteTextView = findViewById(R.id.tv_delete_img);
    }


}
