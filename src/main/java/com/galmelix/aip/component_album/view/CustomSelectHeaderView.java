/*
 * Header for a multi-select screen that inflates its layout into this RelativeLayout and shows
 * either a selected-count line or a title. It toggles a select-all label whose current text is
 * itself the record of the select-all state. Taps on the close icon and the select-all text go to
 * a SelectHeaderListener and are skipped while no listener is set.
 */
package com.galmelix.aip.component_album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.iot.component_album.R;

public class CustomSelectHeaderView extends RelativeLayout implements View.OnClickListener {
    public ImageView closeIcon;
    public TextView selectNumText;
    public TextView choiceAllText;
    public RelativeLayout choiceLayout;
    public SelectHeaderListener listener;


    /**
     * Callbacks for the two tappable controls; the view does not change its own text when they
     * fire, so updating it is left to the caller through setSelectMode or setSelectNumber.
     */
    public interface SelectHeaderListener {
        void close();

        void onSelectAll();
    }

    public CustomSelectHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CustomSelectHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomSelectHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.component_album_custom_select_header_view, this);

        closeIcon = (ImageView) view.findViewById(R.id.iv_close_choice);
        selectNumText = (TextView) view.findViewById(R.id.tv_choice_num);
        choiceAllText = (TextView) view.findViewById(R.id.tv_choice_all);
        choiceLayout = (RelativeLayout) view.findViewById(R.id.rl_choice);

        closeIcon.setOnClickListener(this);
        choiceAllText.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
    }

    public void setListener(@NonNull SelectHeaderListener listener) {
        this.listener = listener;
    }
    public void setSelectNumber(@NonNull int number){
        // Formats the count into the had-select string resource, so passing 3 fills its format
        // argument with 3.
        selectNumText.setText(getContext().getString(R.string.component_album_had_select,number));
    }
    public void setSelectTitle(int resId){
        selectNumText.setText(resId);
    }
    public void setChoiceAllVisibility(int visibility){
        choiceAllText.setVisibility(visibility);
    }
    public void setSelectMode(@NonNull Boolean isSelectAll){
        // True shows the choice-all text and false shows the cancel text; a null Boolean would
        // throw when unboxed.
        choiceAllText.setText(isSelectAll ? getContext().getString(R.string.component_album_choice_all) : getContext().getString(R.string.component_album_choice_all_cancel));
    }
    //是否是全选
    public boolean isAllSelected(){
        // No separate flag exists: the result is true only while the label reads the cancel
        // string, compared ignoring case, which is the text setSelectMode(false) sets.
        return choiceAllText.getText().toString().equalsIgnoreCase(getContext().getString(R.string.component_album_choice_all_cancel));
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close_choice){
            if(null != listener){
                listener.close();
            }
        }else if(v.getId() == R.id.tv_choice_all){
            if(null != listener){
                listener.onSelectAll();
            }
        }
    }
}
