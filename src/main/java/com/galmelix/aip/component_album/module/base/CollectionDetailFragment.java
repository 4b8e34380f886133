/*
 * Variant of PersonalDetailFragment for a collection album, created with the same id, name and
 * type argument keys as CommonDetailFragment. After the parent sets up its views, it marks the
 * images view as owner, hides the add button and reacts to album changes.
 */
package com.galmelix.aip.component_album.module.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.galmelix.aip.component_album.view.CustomImagesViewNew;

public class CollectionDetailFragment extends PersonalDetailFragment {

    public static CollectionDetailFragment newInstance(int albumId, String title, int albumType) {
        CollectionDetailFragment fragment = new CollectionDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", albumId);
        args.putString("name", title);
        args.putInt("type", albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        if (imagesView != null) {
            imagesView.isOwner = true;
            imagesView.setAddNewButtonVisible(false);
            // On each album change the cover is refreshed, and the more button, when present, is
            // made invisible.
            imagesView.albumChangeTrigger.observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    refreshCover();
                    if (CollectionDetailFragment.this.moreButton != null) {
                        CollectionDetailFragment.this.moreButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
