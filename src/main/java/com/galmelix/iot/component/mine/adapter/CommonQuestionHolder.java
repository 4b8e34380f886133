/*
 * Fills a recycler list row from a CommonQuestionBean by inflating the question item layout and
 * writing the bean's title into its one text view.
 */
package com.galmelix.iot.component.mine.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.model.response.CommonQuestionBean;

public class CommonQuestionHolder extends BaseViewHolder<CommonQuestionBean> {

    public TextView titleView;

    public CommonQuestionHolder(ViewGroup parent) {
        super(parent, R.layout.component_mine_feed_back_question_item_layout);
        titleView = (TextView) $(R.id.tv_common_question_title);
    }

    @Override
    public void setData(CommonQuestionBean data) {
        super.setData(data);
        // Runs on every rebind, so a recycled row's old title is replaced by the new one.
        titleView.setText(data.getTitle());
    }
}
