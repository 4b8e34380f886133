/*
 * Shows the album home screen with three CustomAlbumListView sections (smart, personal and
 * classified), an empty-state layout, a pull-to-refresh container and a dialog for creating
 * albums. Each onResume checks Common.U_TOKEN and either calls Common.goLogin or asks
 * AlbumHomeViewModel for all three lists through LiveData observers. Each result handler fills its
 * section and then calls updateEmptyState, which counts results in loadCount and decides
 * visibility only after the third. A successful create and a pull-to-refresh rerun the same three
 * loads, so views must be bound in onCreateView before any result arrives.
 */
package com.galmelix.aip.component_album.module.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.bean.AlbumClassBean;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThumbnailsBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumListAlbumActivity;
import com.galmelix.aip.component_album.view.CustomAlbumListView;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.d0;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

@Page("AlbumFragment")
public class AlbumFragment extends BaseAlbumFragment implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public AlbumHomeViewModel viewModel;
    public ImageView newAlbumButton;
    public ImageView searchButton;
    /**
     * Holds the current create-album dialog, or null when none is open; dismissDialog and the
     * cancel button reset it to null.
     */
    public d0 dialog;
    public LinearLayout emptyLayout;
    /**
     * Bound in initViews; updateEmptyState sums getDataSize over all three, so they must be bound
     * before any load result is delivered.
     */
    public CustomAlbumListView personalAlbumList, classifiedAlbumList, smartAlbumList;
    public static final String TAG = AlbumFragment.class.getSimpleName();
    public View rootView;

    public AlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the two header buttons registered in initViews: new-album opens the
        // dialog, search posts a page action.
        if (v.getId() == R.id.iv_new_album) {
            showNewAlbumDialog();
        }else if (v.getId() == R.id.iv_search_album){
            // Opens the search page through BCenter as a PAGE action named SearchActivity on the
            // PictureComponent target, using this fragment's context.
            BCenter.obtainBuilder("PictureComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("SearchActivity")
                    .setContext(getContext())
                    .build()
                    .post();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "testr  create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.component_album_fragment_album_home, container, false);
        // initViews looks every view up through rootView, so it must run after the inflate above
        // has assigned rootView.
        initViews();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any open create-album dialog when the fragment is destroyed.
        dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume, not just on first creation, so returning to this screen
        // refetches all three lists.
        checkLoginAndLoad();
    }

    /**
     * Counts load results received in the current round; updateEmptyState resets it to 0 after the
     * third.
     */
    public int loadCount = 0;

    private void checkLoginAndLoad() {
        String uToken = Common.U_TOKEN;
        // TextUtils.isEmpty is true for both null and an empty string, so a missing token also
        // goes to login and nothing is loaded.
        if (TextUtils.isEmpty(uToken)) {
            Common.goLogin();
        } else {
            loadSmartThumbnails();
            loadPersonalAlbums();
            loadClassifiedAlbums();
        }
    }

    /**
     * Called once per load result (smart, personal, classified) and synchronized on the fragment.
     * On the third call it sums the data sizes. For example, with sizes 0, 0 and 0 the empty
     * layout shows and all lists hide. With sizes 2, 0 and 0 the empty layout hides and all three
     * lists show, including the empty ones.
     */
    private synchronized void updateEmptyState() {
        loadCount++;
        Log.e("sfsdf", "count "+loadCount);
        if (loadCount == 3) {
            final int totalCount = personalAlbumList.getDataSize() + classifiedAlbumList.getDataSize() + smartAlbumList.getDataSize();
            if (totalCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                personalAlbumList.setVisibility(View.GONE);
                classifiedAlbumList.setVisibility(View.GONE);
                smartAlbumList.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                personalAlbumList.setVisibility(View.VISIBLE);
                classifiedAlbumList.setVisibility(View.VISIBLE);
                smartAlbumList.setVisibility(View.VISIBLE);
            }
            // Resetting lets the next round of three results (resume, refresh or create) decide
            // visibility again.
            loadCount = 0;
        }
    }

    /**
     * Passes classified results to showClassifiedAlbums only on success; the other outcomes use
     * ResourceCallback's default handling and do not advance loadCount.
     */
    public Observer<Resource<List<AlbumClassifiedListBean>>> classifiedObserver = new Observer<Resource<List<AlbumClassifiedListBean>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<AlbumClassifiedListBean>> listResource) {
            listResource.handle(new AlbumFragment.ResourceCallback<List<AlbumClassifiedListBean>>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onSuccess(List<AlbumClassifiedListBean> albumList) {
                    showClassifiedAlbums(albumList);
                }
            });
        }
    };

    /**
     * 加载个人相册
     */
    private void loadPersonalAlbums() {
        // Created lazily by whichever loader runs first; ViewModelProviders.of(this) scopes it to
        // this fragment, so later calls get the same instance.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
        }
        // Observing with this fragment as lifecycle owner means results are delivered only while
        // it is started, and the observer is removed when it is destroyed.
        viewModel.getPersonalAlbums().observe(this, personalObserver);
    }

    /**
     * 加载分类相册
     */
    private void loadClassifiedAlbums() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
        }
        viewModel.getClassifiedAlbums().observe(this, classifiedObserver);
    }

    /**
     * 新建相册
     */
    private void requestCreateAlbum(String name) {
        // Relies on viewModel having been set by one of the load methods; the LiveData from
        // createAlbum is observed with createAlbumObserver.
        viewModel.createAlbum(name).observe(this, createAlbumObserver);
    }

    public Observer<Resource<Object>> createAlbumObserver = new Observer<Resource<Object>>() {
        @Override
        public void onChanged(@Nullable Resource<Object> objectResource) {
            objectResource.handle(new AlbumFragment.ResourceCallback<Object>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable err) {
                    super.onError(err);
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    // Only onFailure shows a toast; onError and onCompleted fall back to
                    // ResourceCallback's default behaviour.
                    Toast.makeText(getContext(), getResources().getString(R.string.component_album_create_new_album_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object albumList) {
                    // All three lists reload, which adds three callbacks to loadCount.
                    reloadPersonalAlbums();
                    reloadSmartThumbnails();
                    reloadClassifiedAlbums();
                }
            });
        }
    };

    public Observer<Resource<List<AlbumPersonalListBean>>> personalObserver = new Observer<Resource<List<AlbumPersonalListBean>>>() {
        @Override
        public void onChanged(@Nullable Resource<List<AlbumPersonalListBean>> listResource) {
            listResource.handle(new AlbumFragment.ResourceCallback<List<AlbumPersonalListBean>>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onSuccess(List<AlbumPersonalListBean> albumList) {
                    showPersonalAlbums(albumList);
                }
            });
        }
    };

    /**
     * Reload methods just call the matching load method, so a reload re-observes the view model's
     * LiveData.
     */
    private void reloadPersonalAlbums() {
        loadPersonalAlbums();
    }

    private void reloadClassifiedAlbums() {
        loadClassifiedAlbums();
    }

    private void reloadSmartThumbnails() {
        loadSmartThumbnails();
    }

    private void showPersonalAlbums(List<AlbumPersonalListBean> albumList) {
        // A null or empty result clears the personal view's data and advances loadCount.
        if (albumList == null || albumList.size() == 0) {
            personalAlbumList.clearData();
            updateEmptyState();
            return;
        }
        // Non-empty results replace the personal section's data; both paths call updateEmptyState
        // exactly once.
        personalAlbumList.setPersonalAlbumData(albumList);
        updateEmptyState();
    }

    private void showClassifiedAlbums(List<AlbumClassifiedListBean> albumList) {
        // Same rule as the personal section: a null or empty list clears the section, and either
        // path counts once toward loadCount.
        if (albumList == null || albumList.size() == 0) {
            classifiedAlbumList.clearData();
            updateEmptyState();
            return;
        }
        classifiedAlbumList.setClassifiedAlbumData(albumList);
        updateEmptyState();
    }

    private void loadSmartThumbnails() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
        }
        // A new anonymous observer is registered on each call. setSmartData receives the bean as
        // delivered, and every delivery counts toward loadCount.
        viewModel.getSmartThumbnails().observe(this, new Observer<AlbumSmartThumbnailsBean>() {
            @Override
            public void onChanged(@Nullable AlbumSmartThumbnailsBean smartThumbnailsBean) {
                smartAlbumList.setSmartData(smartThumbnailsBean);
                updateEmptyState();
            }
        });
    }

    private void dismissDialog() {
        // Works on a local copy and always ends with the field set to null, even when the d0 call
        // inside the try throws.
        d0 currentDialog = dialog;
        if (currentDialog != null) {
            if (currentDialog.b()) {
                try {
                    dialog.a();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog = null;
        }
    }

    private void showNewAlbumDialog() {
        // Inflated with no parent because the view is handed to the dialog afterwards, not
        // attached to this fragment's layout.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.component_album_new_dialog_view, null);
        dismissDialog();
        dialog = new d0(getContext());
        final EditText etNewAblun = (EditText) contentView.findViewById(R.id.et_new_album_name);
        etNewAblun.setHint(getString(R.string.component_album_new));
        ((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.a();
                dialog = null;
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.a();
                String name = etNewAblun.getText().toString();
                // An empty entry falls back to the fixed default name in the literal. A non-empty
                // name is checked for length first.
                if (TextUtils.isEmpty(name)) {
                    requestCreateAlbum("新建相册");
                } else {
                    // The limit counts UTF-16 units from String.length: a 10-character name
                    // passes, an 11-character one shows the message and creates nothing.
                    if (name.length() > 10) {
                        showMessage("相册名称不能超过10个字符");
                        return;
                    } else {
                        requestCreateAlbum(name);
                    }
                }
            }
        });
        // The content view is passed to the dialog only after both button listeners are attached.
        dialog.a(contentView);
    }

    /**
     * 强制弹出输入法
     */
    public void requestInputFocus(final EditText editText) {
        // Makes the field focusable, including in touch mode, before requesting focus, then asks
        // InputMethodManager to show the soft keyboard with no flags.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    public void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);

        newAlbumButton = rootView.findViewById(R.id.iv_new_album);
        newAlbumButton.setOnClickListener(this);
        searchButton = rootView.findViewById(R.id.iv_search_album);
        searchButton.setOnClickListener(this);
        emptyLayout = rootView.findViewById(R.id.emptyLl);
        // Pull-to-refresh reloads all three sections; onLoadMore is left empty, so loading more
        // does nothing.
        refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                reloadPersonalAlbums();
                reloadSmartThumbnails();
                reloadClassifiedAlbums();
                // The refresh indicator stops after a fixed 2000 ms delay on a new Handler,
                // whether or not the three loads have finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
            }
        });

        smartAlbumList = (CustomAlbumListView) rootView.findViewById(R.id.album_list_smart);
        smartAlbumList.setOnClickSmartAlbumItem(new CustomAlbumListView.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(CustomAlbumListView.AlbumType type, AlbumClassBean item) {
                Log.d(TAG, "type is " + type);

                // Maps each smart album type to the list-page type string: AI_THING to thing,
                // AI_LOCATION to location, AI_PEOPLE to people. Any other type is ignored.
                switch (type) {
                    case AI_THING:
                        //智慧分类-物品
                        startActivity(AlbumListAlbumActivity.createIntent(getContext(), "thing"));
                        break;
                    case AI_LOCATION:
                        //智慧分类-位置
                        startActivity(AlbumListAlbumActivity.createIntent(getContext(), "location"));
                        break;
                    case AI_PEOPLE:
                        //智慧分类-人脸
                        startActivity(AlbumListAlbumActivity.createIntent(getContext(), "people"));
                        break;
                    default:
                        break;
                }
            }
        });

        personalAlbumList = (CustomAlbumListView) rootView.findViewById(R.id.album_list_personal);
        personalAlbumList.setOnClickSmartAlbumItem(new CustomAlbumListView.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(CustomAlbumListView.AlbumType type, AlbumClassBean item) {
                if (item != null) {
                    // The item's collection flag picks the detail type: collection for collected
                    // albums, personal otherwise. A null item is ignored.
                    if (item.collection) {
                        startActivity(AlbumDetailActivity.createIntent(getContext(), item.id, "collection", item.title));
                    } else {
                        startActivity(AlbumDetailActivity.createIntent(getContext(), item.id, "personal", item.title));
                    }
                }
            }
        });
        personalAlbumList.setOnClickListener(new CustomAlbumListView.OnAlbumListClickListener() {
            @Override
            public void onTitleClick() {
            }

            @Override
            public void onMoreClick() {
                // The personal section's more link opens the full personal album list; title
                // clicks do nothing.
                startActivity(AlbumListAlbumActivity.createIntent(getContext(), "personal"));
            }
        });

        classifiedAlbumList = (CustomAlbumListView) rootView.findViewById(R.id.album_list_classified);
        classifiedAlbumList.setOnClickSmartAlbumItem(new CustomAlbumListView.OnAlbumItemClickListener() {
            @Override
            public void onItemClick(CustomAlbumListView.AlbumType type, AlbumClassBean item) {
                if (item != null) {
                    // Classified albums always open the detail page with type common; a null item
                    // is ignored.
                    startActivity(AlbumDetailActivity.createIntent(getContext(), item.id, "common", item.title));
                }
            }
        });
    }


}
