/*
 * Shows a smart album by reusing the common detail screen, with its own view model that loads
 * pictures by album id and with the add-new button hidden. newInstance stores the id under "id"
 * and the name under "name" in the fragment arguments.
 */
package com.galmelix.aip.component_album.module.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

public class SmartDetailFragment extends CommonDetailFragment {

    public static SmartDetailFragment newInstance(int albumId, String name) {
        SmartDetailFragment fragment = new SmartDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", albumId);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViewModel() {
        // An existing view model is kept, but setThingId runs on every call, so loads always use
        // the current albumId.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SmartDetailViewModel.class);
        }

        ((SmartDetailViewModel) viewModel).setThingId(albumId);
        imagesView.setViewModel(viewModel);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Runs after the base setup, so the button stays hidden whatever that setup sets.
        imagesView.setAddNewButtonVisible(false);
    }
}
