/*
 * Shows one face album: a header with the face cover, name, photo count and a star toggle above a
 * grid of that face's photos. The face id arrives in the arguments and is read in onAttach;
 * onCreateView then creates the view models, wires the views and subscribes to cover-update
 * messages. The header is reloaded through observeHeader on creation, on resume, when the grid
 * signals a person change, and when a "success" cover update arrives; a failed load shows an
 * unnamed header and may close the activity. Star state lives in the star view's tag (1 starred, 0
 * not) and is changed through two separate view models.
 */
package com.galmelix.aip.component_album.module.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonHeaderInfoBean;
import com.galmelix.aip.component_album.module.choice.FaceCoverChooseActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumPeopleNameActivity;
import com.galmelix.aip.component_album.view.CustomImagesViewNew;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ActionSheetDialog;
import unnamed.RadiusTransformation;
import unnamed.ImageLoaderManager;
import unnamed.LogUtils;

public class SmartDetailPeopleFragment extends BaseAlbumFragment implements View.OnClickListener {
    public static final String TAG = SmartDetailPeopleFragment.class.getSimpleName();
    public CustomImagesViewNew imagesView;
    public PeopleDetailViewModel peopleViewModel;
    public Integer faceId;
    public String faceTitle;
    public RelativeLayout headerLayout;
    public ImageView iconView;
    public TextView nameView;
    public TextView photoNumberView;
    public RelativeLayout backLayout;

    /**
     * Starts empty rather than null, so the rename screen receives a string even if opened before
     * the header has loaded.
     */
    public String faceImageUrl = "";

    public FaceStarViewModel faceStarViewModel;
    public FaceStarCancelViewModel faceStarCancelViewModel;
    public ImageView starView;
    public RelativeLayout topBarLayout;

    public SmartDetailPeopleFragment() {
    }

    /**
     * The id is stored under "id" and read back in onAttach.
     */
    public static SmartDetailPeopleFragment newInstance(int uId) {
        SmartDetailPeopleFragment fragment = new SmartDetailPeopleFragment();
        Bundle args = new Bundle();
        args.putInt("id", uId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.component_album_fragment_album_people_detail, container, false);


        initViews(rootView);
        observeCoverUpdates();
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // getInt yields 0 when the key is absent, so 0 is treated as a bad argument: a toast
            // is shown and the activity is asked to finish, while the fragment continues setting
            // up.
            faceId = mBundle.getInt("id");

            if (faceId == 0) {
                Toast.makeText(getActivity(), "参数错误 mFaceId is null", Toast.LENGTH_SHORT).show();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Runs from initViews, before any header has loaded, so faceTitle handed to the star view
     * models is whatever it holds at that point, null on first creation.
     */
    private void initViewModels() {
        peopleViewModel = ViewModelProviders.of(this).get(PeopleDetailViewModel.class);
        //注入faceId
        peopleViewModel.setActivity(getActivity());
        peopleViewModel.setFaceId(faceId);


        faceStarViewModel = ViewModelProviders.of(this).get(FaceStarViewModel.class);
        faceStarViewModel.setFace(faceId, faceTitle);

        faceStarCancelViewModel = ViewModelProviders.of(this).get(FaceStarCancelViewModel.class);
        faceStarCancelViewModel.setFace(faceId, faceTitle);
    }

    private void initViews(View rootView) {
        // The view models must exist first, since imagesView receives peopleViewModel a few lines
        // below.
        initViewModels();

        rootView.findViewById(R.id.moreImg).setOnClickListener(this);

        topBarLayout = rootView.findViewById(R.id.rl_top_bar);
        imagesView = rootView.findViewById(R.id.custom_images_view);
        imagesView.setFragmentActivity(getActivity());
        imagesView.setViewModel(peopleViewModel);



        // The fragment's header and top bar are shown only while the grid reports its own header
        // hidden, and hidden while it is visible. headerLayout is looked up further down, before
        // this callback is used.
        imagesView.setOnHeaderListener(new CustomImagesViewNew.HeaderListener() {
            @Override
            public void onHeaderVisibility(boolean isVisible) {
                if (isVisible) {
                    headerLayout.setVisibility(View.GONE);
                    topBarLayout.setVisibility(View.GONE);
                } else {
                    headerLayout.setVisibility(View.VISIBLE);
                    topBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        headerLayout = rootView.findViewById(R.id.people_album_header);
        iconView = rootView.findViewById(R.id.people_icon);
        nameView = rootView.findViewById(R.id.people_name);
        photoNumberView = rootView.findViewById(R.id.header_photo_number);
        starView = rootView.findViewById(R.id.people_star);
        starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStar();
            }
        });

        backLayout = rootView.findViewById(R.id.rl_back);

        iconView.setOnClickListener(this);
        imagesView.isPersonMode = true;
        // menuMode receives the face id, and isPersonMode puts the grid into its per-person
        // behaviour.
        imagesView.menuMode = faceId;
        // Observed with the activity as owner, so each person change in the grid reloads the
        // header.
        imagesView.personChangeTrigger.observe(getActivity(), new Observer<Long>() {
            @Override
            public void onChanged(Long changeValue) {
                observeHeader();
            }
        });
        setupClickListeners();
        observeHeader();


        // Tied to the view lifecycle; every removal signal from the grid reloads its cloud images.
        imagesView.removeChangeTrigger.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                imagesView.reloadCloudImages();
            }
        });
    }

    private void setupClickListeners() {
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }

        if (nameView != null) {
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing tag counts as not starred; the rename screen receives 1 for
                    // starred and 2 otherwise.
                    boolean isStared = starView.getTag() != null && (int) starView.getTag() == 1;
                    startActivity(AlbumPeopleNameActivity.newIntent(
                            getActivity(),
                            faceId,
                            faceTitle,
                            faceImageUrl,
                            isStared ? 1 : 2));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, " onDestroy");
        if (imagesView != null) {
            imagesView.releaseMediaCollection();
        }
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
        // Resets the grid's refresh state and reloads the header each time the screen returns, for
        // example after renaming or choosing a new cover.
        imagesView.resetRefreshState();
        observeHeader();
    }

    private void observeHeader() {
        if (getActivity() != null) {
            // Each call subscribes the shared headerObserver to what loadFaceHeader returns, with
            // the activity as owner; nothing happens once the fragment is detached.
            peopleViewModel.loadFaceHeader(faceId).observe(getActivity(), headerObserver);
        }
    }

    public Observer<Resource<AlbumSmartPersonHeaderInfoBean>> headerObserver = new Observer<Resource<AlbumSmartPersonHeaderInfoBean>>() {
        @Override
        public void onChanged(@Nullable Resource<AlbumSmartPersonHeaderInfoBean> resource) {
            if (resource != null) {
                // On success the header is filled in; on failure an unnamed header is shown first,
                // and the activity closes only when the error message is null. A null resource
                // closes the activity as well.
                resource.handle(new ResourceCallback<AlbumSmartPersonHeaderInfoBean>() {
                    @Override
                    public void onSuccess(AlbumSmartPersonHeaderInfoBean data) {
                        showHeader(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        showUnnamedHeader();
                        super.onFailure(errorMessage);
                        if (errorMessage == null) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    private void showHeader(AlbumSmartPersonHeaderInfoBean data) {
        // Without face data the previous header is left unchanged and only an error is logged.
        if (data == null || data.face == null) {
            LogUtils.e(getActivity(), "data.face is null");
            return;
        }
        // A null group list asks the activity to finish, but the header below is still filled in.
        if (data.albumPhotoGroupList.getAlbumGroupList() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        // The URL and title are kept in fields because the rename screen and the star view models
        // read them later.
        faceImageUrl = data.face.getImage();
        ImageLoaderManager.getInstance().load(faceImageUrl)
                .placeholder(R.drawable.component_album_ic_photolist_photo)
                .error(R.drawable.component_album_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(iconView, new RadiusTransformation(getResources().getDimensionPixelSize(R.dimen.dp_20)), true);
        faceTitle = data.face.getTitle();

        nameView.setText(data.face.getTitle());
        // The count is inserted into the label, so photoNums 12 shows "12张照片".
        photoNumberView.setText(String.format("%s张照片", data.face.photoNums));
        // Only star == 1 shows as starred; any other value shows as unstarred.
        setStarred(data.face.star == 1);
    }

    private void showUnnamedHeader() {
        iconView.setImageResource(R.drawable.component_album_ic_photolist_photo);
        nameView.setText("未命名");
        photoNumberView.setText(String.format("%s张照片", 0));
        setStarred(false);
    }

    public Observer<Resource<Object>> starObserver = new Observer<Resource<Object>>() {
        @Override
        public void onChanged(Resource<Object> objectResource) {
            if (objectResource != null) {
                objectResource.handle(new ResourceCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(getContext(), "星标成功", Toast.LENGTH_SHORT).show();
                        setStarred(true);
                    }
                });
            }
        }
    };

    /**
     * The tag is the only record of star state: toggleStar and the name click both read it, so
     * icon and tag must always be set together here.
     */
    private void setStarred(boolean starred) {
        starView.setImageResource(starred ?
                R.drawable.baseui_ic_collected :
                R.drawable.component_album_ic_collect);
        starView.setTag(starred ? 1 : 0);
    }

    public Observer<Resource<Object>> cancelStarObserver = new Observer<Resource<Object>>() {
        @Override
        public void onChanged(Resource<Object> objectResource) {
            if (objectResource != null) {
                objectResource.handle(new ResourceCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(getContext(), "取消成功", Toast.LENGTH_SHORT).show();
                        setStarred(false);
                    }
                });
            }
        }
    };

    private void toggleStar() {
        // A missing tag counts as unstarred, so the first tap sends an add request. Each tap
        // observes a new request with the activity as owner, and the icon changes only after the
        // server reports success.
        boolean starred = starView.getTag() != null && (int) starView.getTag() == 1;
        if (starred) {
            faceStarCancelViewModel.cancelFaceStar().observe(getActivity(), cancelStarObserver);
        } else {
            faceStarViewModel.addFaceStar().observe(getActivity(), starObserver);
        }
    }

    private void showCoverDialog() {
        if (getContext() == null) {
            return;
        }
        // The sheet holds a single item, which opens the cover chooser for this face.
        final ActionSheetDialog mMoreDialog = new ActionSheetDialog(getContext()).builder();
        mMoreDialog.addSheetItem(getContext().getString(R.string.component_album_face_update_cover_tips), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int position) {
                FaceCoverChooseActivity.start(getContext(), faceId);
            }
        });
        mMoreDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Tapping the face icon and tapping the more button both open the same cover dialog.
        if (((v.getId() == R.id.people_icon) || (v.getId() == R.id.moreImg))) {
            showCoverDialog();
        }
    }

    //监听用户更新封面的时候，需要刷新封面
    private void observeCoverUpdates() {
        // Bound to this fragment's lifecycle; only the message "success" reloads the header, so
        // any other value is ignored.
        BRouterMessageBus.get("coverUpdate", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if ("success".equals(s)) {
                    observeHeader();
                }
            }
        });
    }

}
