/*
 * Holder for a recommended-note item, built from its layout alone.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.ViewGroup;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.response.RecommendUserModel;

public class RecommendNoteHolder extends BaseViewHolder<RecommendUserModel> {
    public RecommendNoteHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_recommend_note_layout);
    }

    /**
     * Only the base binding runs; no field of the model is written into the views.
     */
    @Override
    public void setData(RecommendUserModel data) {
        super.setData(data);
    }
}
