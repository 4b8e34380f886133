package com.galmelix.iot.component.community.ui.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.PublishTitleAndContentModel;

/**
 * The title and text fields of the publish page. Typing writes straight into the bound model.
 */
public class PublishTitleAndContentHolder extends RecyclerView.ViewHolder {
    public EditText titleEdit;
    public EditText contentEdit;
    public PublishTitleAndContentModel model;

    public PublishTitleAndContentHolder(@NonNull View itemView) {
        super(itemView);
        titleEdit = itemView.findViewById(R.id.titleEt);
        contentEdit = itemView.findViewById(R.id.contentEt);
        // The watchers are added once and write to whichever model is bound at the time.
        titleEdit.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (model != null) {
                    model.setTitle(s.toString());
                }
            }
        });
        contentEdit.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (model != null) {
                    model.setContent(s.toString());
                }
            }
        });
    }

    public void bind(PublishTitleAndContentModel model) {
        // Cleared first so filling the fields does not write back into the old model.
        this.model = null;
        if (model == null) {
            return;
        }
        titleEdit.setText(model.getTitle());
        contentEdit.setText(model.getContent());
        this.model = model;
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
