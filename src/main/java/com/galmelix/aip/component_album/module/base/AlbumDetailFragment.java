/*
 * Hosts a CustomImagesViewNew and wires it to a CommonDetailViewModel scoped to this fragment,
 * handing both the host activity. The view's refresh state is reset on every resume, and its media
 * collection is released when the fragment is destroyed.
 */
package com.galmelix.aip.component_album.module.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.view.CustomImagesViewNew;
import com.galmelix.iot.component_album.R;

public class AlbumDetailFragment extends Fragment {

    public final String TAG = AlbumDetailFragment.class.getSimpleName();

    public CustomImagesViewNew imagesView;

    public BaseDetailViewModel viewModel;

    public static AlbumDetailFragment newInstance() {
        return new AlbumDetailFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.component_album_fragment_album_detail, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    private void bindViews(View root) {
        imagesView = root.findViewById(R.id.custom_images_view);
        imagesView.setFragmentActivity(getActivity());
        // This fragment never calls setAlbumId or setAlbumType, so the view model's albumId and
        // albumType keep whatever they hold, which is 0 on a fresh instance.
        viewModel = ViewModelProviders.of(AlbumDetailFragment.this).get(CommonDetailViewModel.class);
        viewModel.setActivity(getActivity());
        imagesView.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, " onDestroy");
        // Relies on onCreateView having run, since imagesView is only assigned in bindViews.
        imagesView.releaseMediaCollection();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, " onResume");
        // Runs on each return to the foreground, not only the first time.
        imagesView.resetRefreshState();
    }
}
