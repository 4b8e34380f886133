/*
 * Shows one album's pictures: newInstance stores the album id, name and type as arguments, and
 * onViewCreated reads them, builds the views and view model, then hooks up the back button. The
 * CustomImagesViewNew does the listing through a CommonDetailViewModel that carries the album id
 * and type. This fragment reacts to the view's header and removal events. Subclasses can change
 * the layout via getLayoutId, assign their own viewModel before setupViewModel runs, and handle
 * the add button by overriding onAddPicture.
 */
package com.galmelix.aip.component_album.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.view.CustomImagesViewNew;
import com.galmelix.iot.component_album.R;

public class CommonDetailFragment extends BaseAlbumFragment {

    public static CommonDetailFragment newInstance(int albumId, String name, int type) {
        CommonDetailFragment fragment = new CommonDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", albumId);
        args.putString("name", name);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public final String TAG = "CommonDetailFragment";
    public View rootView;

    public CustomImagesViewNew imagesView;

    public BaseDetailViewModel viewModel;

    public RelativeLayout topBar;
    public View backButton;
    public TextView titleText;

    public int albumId;
    public String albumName;
    public int albumType;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public int getLayoutId() {
        return R.layout.component_album_fragment_loction_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before setupViews, which uses albumName for the title and albumId
        // and albumType for the view model. setupViews must run before setupBackButton, which
        // needs backButton.
        readArguments();
        setupViews();
        setupBackButton();
    }

    public void setupViews() {
        imagesView = rootView.findViewById(R.id.custom_images_view);
        ImageView moreButton = rootView.findViewById(R.id.img_more);
        // INVISIBLE hides the button but keeps its space in the layout.
        moreButton.setVisibility(View.INVISIBLE);
        imagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imagesView.setFragmentActivity(getActivity());
        imagesView.setAddNewPictureListener(addPictureListener);
        // The listener reads topBar when it fires; topBar itself is looked up a few lines below.
        imagesView.setOnHeaderListener(new CustomImagesViewNew.HeaderListener() {
            @Override
            public void onHeaderVisibility(boolean invisible) {
                if (invisible) {
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
            }
        });

        setupViewModel();

        topBar = rootView.findViewById(R.id.rl_top_bar);
        backButton = rootView.findViewById(R.id.rl_back);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(albumName);

        // Each removal event reloads the cloud images; tying the observer to the view lifecycle
        // drops it when the view is destroyed.
        imagesView.removeChangeTrigger.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                imagesView.reloadCloudImages();
            }
        });
    }

    private void readArguments() {
        // With no arguments the fields keep their defaults (0, 0 and null); a missing key likewise
        // yields 0 from getInt and null from getString.
        if (getArguments() != null) {
            albumId = getArguments().getInt("id");
            albumType = getArguments().getInt("type");
            albumName = getArguments().getString("name");
        }
    }

    public void setupViewModel() {
        // An existing viewModel is kept, but it must be a CommonDetailViewModel because it is cast
        // without a check below.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(CommonDetailViewModel.class);
        }
        ((CommonDetailViewModel) viewModel).setAlbumId(albumId);
        ((CommonDetailViewModel) viewModel).setAlbumType(albumType);
        imagesView.setViewModel(viewModel);
    }

    public void setupBackButton() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // imagesView is null until setupViews has run; once it is set, its refresh state is reset
        // and the album type reapplied on every resume.
        if (imagesView != null) {
            imagesView.resetRefreshState();
            imagesView.setAlbumType(albumType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imagesView != null) {
            imagesView.releaseMediaCollection();
        }
    }

    /**
     * Created with the fragment, before any view exists, and routes add-picture taps to the
     * onAddPicture hook.
     */
    public CustomImagesViewNew.AddNewPictureListener addPictureListener = new CustomImagesViewNew.AddNewPictureListener() {
        @Override
        public void onAddNewPicture() {
            onAddPicture();
        }
    };

    /**
     * Does nothing here; subclasses override it to react to the add-picture button.
     */
    public void onAddPicture(){

    }
}
