/*
 * Small view that shows upload progress as one line of text, built by formatting the
 * component_detail_uploading_tip string with a current and a maximum count. There is no bar or
 * percentage maths: callers pass both numbers and the view only formats them.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.detail.R;

public class UploadScheduleView extends RelativeLayout {
    public TextView percentText;
    /**
     * Saved in initViews so resetProgress and setProgress can format the string resource.
     */
    public Context context;

    public UploadScheduleView(Context context) {
        super(context);
        initViews(context);
    }

    public UploadScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UploadScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.component_detail_view_upload_schedule, this);
        percentText = view.findViewById(R.id.tv_percent);
    }

    public void resetProgress() {
        // Shows the tip with 0 and 0, the same text that setProgress(0, 0) produces.
        percentText.setText(context.getString(R.string.component_detail_uploading_tip, 0, 0));
    }

    public void setProgress(int current, int max) {
        // Both values are passed through unchecked, so a current value above max is shown as
        // given.
        percentText.setText(context.getString(R.string.component_detail_uploading_tip, current, max));
    }
}
