/*
 * Header bar for a multi-select mode: it shows how many items are selected, a close icon and a
 * select-all label, and sends taps to a SelectHeaderListener. The label's own text serves as the
 * select-all state: setSelectMode writes one of two strings and isAllSelected reads it back.
 * setListener must be called before the first tap, because onClick calls the listener without a
 * null check.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.detail.R;

public class CustomSelectHeaderView extends RelativeLayout implements View.OnClickListener {
    public ImageView closeIcon;
    public TextView selectNumberText;
    public TextView selectAllText;
    public RelativeLayout choiceLayout;

    public SelectHeaderListener listener;

    public CustomSelectHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public CustomSelectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomSelectHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_detail_custom_select_header_view, this);
        closeIcon = view.findViewById(R.id.iv_close_choice);
        selectNumberText = view.findViewById(R.id.tv_choice_num);
        selectAllText = view.findViewById(R.id.tv_choice_all);
        choiceLayout = view.findViewById(R.id.rl_choice);
        // The select-all label and the whole choice layout both lead to onSelectAll in onClick.
        closeIcon.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
    }

    public void setListener(@NonNull SelectHeaderListener listener) {
        this.listener = listener;
    }

    public void setSelectNumber(@NonNull int number) {
        // Formats the number into the component_detail_had_select string resource with no range
        // check, so the value is shown as given.
        selectNumberText.setText(getContext().getString(R.string.component_detail_had_select, number));
    }

    /**
     * true shows the choice_all label and false shows the choice_all_cancel label.
     */
    public void setSelectMode(@NonNull Boolean isSelectAll) {
        selectAllText.setText(isSelectAll ? getContext().getString(R.string.component_detail_choice_all) : getContext().getString(R.string.component_detail_choice_all_cancel));
    }

    public boolean isAllSelected() {
        // Compares the label with the choice_all_cancel string, ignoring case, so it returns true
        // only while that text is shown, for example right after setSelectMode(false).
        return selectAllText.getText().toString().equalsIgnoreCase(getContext().getString(R.string.component_detail_choice_all_cancel));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_choice) {
            listener.close();
        } else if (v.getId() == R.id.tv_choice_all || v.getId() == R.id.rl_choice) {
            listener.onSelectAll();
        }
    }

    /**
     * Callbacks for the close icon and for select-all taps.
     */
    public interface SelectHeaderListener {
        void close();

        void onSelectAll();
    }
}
