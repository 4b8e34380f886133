/*
 * Fills a TagFlowLayout with eight fixed strings, each shown in a title item, and appends one more
 * numbered string every time the add view is tapped.
 */
package com.galmelix.iot.component.community.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.base_ui.flowView.FlowLayout;
import com.galmelix.base_ui.flowView.TagFlowLayout;
import com.galmelix.iot.component.community.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagAdapter;

public class TagFlowLayoutActivity extends Activity {

    public TagFlowLayout tagFlowLayout;
    public List<String> tags = new ArrayList<>();
    /**
     * Suffix for the next added tag. It starts at 1, so the first tap adds "sdsdfsdf1" followed by
     * "1".
     */
    public int counter = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.component_community_tag_test);

        tagFlowLayout = findViewById(R.id.tagFlowLayout);

        findViewById(R.id.addTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags.add("sdsdfsdf1" + counter);
                counter++;
                // loadTags sets the adapter in onCreate before any tap can happen, so getAdapter
                // is set by the time this runs. The notify makes the layout rebuild its children
                // from tags.
                tagFlowLayout.getAdapter().notifyDataChanged();
            }
        });

        loadTags();
    }

    private void loadTags(){
        tags.add("1sdf");
        tags.add("1sdfgfdg");
        tags.add("1fhgh");
        tags.add("1erewe");
        tags.add("1234dgf");
        tags.add("1hgfhzz");
        tags.add("1sdgfghgf");
        tags.add("1zzzzzzz");

        // getView reads the activity's tags field at each position, so strings added later appear
        // once notifyDataChanged is called.
        tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated without attaching, because the flow layout adds and positions each
                // returned view itself.
                View view = LayoutInflater.from(TagFlowLayoutActivity.this).inflate(R.layout.component_community_item_zone_detail_title, tagFlowLayout, false);

                TextView titleTv = view.findViewById(R.id.titleTv);
                titleTv.setText(tags.get(position));

                return view;
            }
        });
    }
}
