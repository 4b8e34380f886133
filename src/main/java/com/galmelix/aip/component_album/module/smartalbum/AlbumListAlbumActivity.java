/*
 * Shows one kind of album (people, location, thing or personal, chosen by the "type" extra) as a
 * three-column grid that pages through server results, with pull-to-refresh and load-more.
 * loadData picks a view-model query by listType, and the matching observer turns the response into
 * AlbumBaseListBean items. showAlbums then either replaces the adapter data for page 1 or appends
 * unseen ids for later pages. For the people type a merge mode lets the user pick two or more
 * albums; the picks live in each item's isSelected (0 outside merge mode, 2 unpicked, 1 picked)
 * together with selectedCount and selectedIds, and confirmMerge sends the picked ids to the view
 * model. Message-bus events for deleted and renamed albums patch the loaded list in place.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.adapter.SpaceDecoration;
import com.galmelix.aip.component_album.bean.AlbumBaseListBean;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.Status;
import com.galmelix.aip.component_album.http.api.AlbumPersonalAlbumListByPageApi;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartThingListBean;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlbumEventBus;
import unnamed.AlbumRepository;
import unnamed.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ToastUtil2;

@Page("AlbumListAlbumActivity")
public class AlbumListAlbumActivity extends BaseAlbumActivity implements View.OnClickListener {

    /**
     * 开始页面的Intent
     *
     * @param type:people、location、thing、personal、classified
     */
    public static Intent createIntent(Context context, String type) {
        Intent intent = new Intent(context, AlbumListAlbumActivity.class);
        // readListType reads this extra back. TYPE_CLASSIFIED has no branch in loadData, initData
        // or the item click switch, so that type shows no data here.
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * 事件通知相关的事件源
     */
    public static final String ALBUM_DELETE_EVENT = "WATCH_ALBUM_DELETE_EVENT";

    public final String tag = getClass().getSimpleName();
    public static final String TYPE_PEOPLE = "people";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_THING = "thing";
    public static final String TYPE_PERSONAL = "personal";
    public static final String TYPE_CLASSIFIED = "classified";

    /**
     * ui视图
     */
    public TextView folderNameTv;
    public RelativeLayout backLayout, moreLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AlbumListAdapter adapter;
    public SpaceDecoration spaceDecoration;
    public int reservedPosition, reservedOffset;
    public RelativeLayout emptyLayout;
    public TextView emptyTv;

    /**
     * ui类型
     */
    public String listType;

    /**
     * Created lazily in initViewModel, and only when a login token exists; while it is null,
     * loadData returns without requesting anything.
     */
    public AlbumListViewModel viewModel;


    /**
     * 形象同一相关
     */
    public TextView cancelTv, operateTv;
    /**
     * Ids of the albums picked in merge mode, kept as strings. It is created on the first entry
     * into merge mode, and buildPersonAlbums reads it to keep picks across reloads.
     */
    public List<String> selectedIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initRecyclerView, initData and loadData all call equals on listType, so it is read
        // before the base class setup. A missing extra leaves it null, and those calls then throw.
        readListType();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the rename handler finds the adapter once initView has
        // created it; before that, the handler's null check makes it do nothing.
        observeNameChanges();
    }

    private void readListType() {
        listType = getIntent().getStringExtra("type");
        Log.d(tag, "album type is : " + listType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_common_list;
    }

    @Override
    public void initView() {
        final View vBarStoryList = findViewById(R.id.v_bar_common_list);
        setStatusViewColor(vBarStoryList, R.color.component_album_white);
        folderNameTv = findViewById(R.id.tv_folder_name);
        operateTv = findViewById(R.id.operateTv);
        cancelTv = findViewById(R.id.cancelTv);
        emptyLayout = findViewById(R.id.rl_empty);
        emptyTv = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.smart_refresh);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until showAlbums receives a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        moreLayout = findViewById(R.id.rl_more);
        moreLayout.setOnClickListener(this);
        // The header "more" button is hidden; its click handler would otherwise load the next
        // page.
        moreLayout.setVisibility(View.GONE);
        initRecyclerView();
        setupItemClick();
        // initViewModel is also called from initData; its null check ensures the view model is
        // created and the first page requested only once.
        initViewModel();
        observeDeleteEvent();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_album_list);
        GridLayoutManager gm = new GridLayoutManager(getActivityContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gm);
        recyclerView.setHasFixedSize(true);
        if (listType.equals(AlbumListAlbumActivity.TYPE_PEOPLE)) {
            adapter = new AlbumListAdapter(this, true);
        } else {
            adapter = new AlbumListAdapter(this);
        }
        adapter.setHasStableIds(true);
        // Change animations are turned off so that the notifyDataSetChanged calls after selection
        // toggles redraw items without a cross-fade.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            defaultItemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter list is indexed by the position stored in the clicked view's tag.
                int position = (Integer) v.getTag();
                Log.d(tag, "view position is " + position);
                AlbumBaseListBean data = adapter.getItems().get(position);
                if (data == null) {
                    return;
                }
                int id = data.id;
                switch (listType) {
                    case TYPE_PEOPLE:
                        // Values 1 and 2 mean merge mode is on. A click then toggles the pick
                        // instead of opening the album.
                        if (data.isSelected == 1 || data.isSelected == 2) {
                            if (data.isSelected == 1) {
                                data.isSelected = 2;
                                // The count is clamped at zero so it cannot go negative when a
                                // pick is removed after a reset.
                                selectedCount--;
                                if (selectedCount < 0) {
                                    selectedCount = 0;
                                }
                                // Merging needs at least two albums, so the confirm button is
                                // greyed out and disabled below two picks.
                                if (selectedCount < 2) {
                                    operateTv.setEnabled(false);
                                    operateTv.setTextColor(getResources().getColor(R.color.component_album_D0D3DB));
                                }
                                // Ids are stored as strings, so the remove call matches by value,
                                // e.g. id 42 removes "42".
                                selectedIds.remove(String.valueOf(data.id));
                            } else {
                                data.isSelected = 1;
                                selectedCount++;
                                if (selectedCount >= 2) {
                                    operateTv.setEnabled(true);
                                    operateTv.setTextColor(getResources().getColor(R.color.component_album_c506cf4));
                                }
                                selectedIds.add(String.valueOf(data.id));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Outside merge mode (isSelected 0), a click on a person album opens
                            // its detail screen.
                            startActivity(AlbumDetailActivity.createIntent(getActivityContext(), id, TYPE_PEOPLE, data.name));
                        }
                        break;
                    case TYPE_LOCATION:
                        startActivity(AlbumDetailActivity.createIntent(
                                getActivityContext(), id, TYPE_LOCATION, data.name));
                        break;
                    case TYPE_THING:
                        startActivity(AlbumDetailActivity.createIntent(
                                getActivityContext(), id, TYPE_THING, data.name));
                        break;
                    case TYPE_PERSONAL:
                        // Favourite (collection) albums open the detail screen with the
                        // "collection" type instead of "personal".
                        if (data.isCollection) {
                            startActivity(AlbumDetailActivity.createIntent(
                                    getActivityContext(), id, "collection", data.name));
                        } else {
                            startActivity(AlbumDetailActivity.createIntent(
                                    getActivityContext(), id, TYPE_PERSONAL, data.name));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Sets the title for the list type. Only the people list shows the merge button and wires
        // the merge and cancel clicks.
        if (listType.equals(TYPE_PEOPLE)) {
            folderNameTv.setText(getString(R.string.component_album_person));
            operateTv.setVisibility(View.VISIBLE);
            operateTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
        } else if (listType.equals(TYPE_LOCATION)) {
            folderNameTv.setText(getString(R.string.component_album_location));
        } else if (listType.equals(TYPE_THING)) {
            folderNameTv.setText(getString(R.string.component_album_thing));
        } else if (listType.equals(TYPE_PERSONAL)) {
            folderNameTv.setText(getString(R.string.component_album_type_personal));
        }
        initViewModel();
    }

    private void initViewModel() {
        // Without a token the user is sent to login, and viewModel stays null, so no load happens
        // until a later call finds a token.
        if (TextUtils.isEmpty(Common.U_TOKEN)) {
            Common.goLogin();
            return;
        }
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(AlbumListViewModel.class);
            // The first page is requested as soon as the view model exists.
            resetAndLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests page 1 on every resume; on first start this follows the request already made by
        // initViewModel.
        resetAndLoad();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_more) {
            loadNextPage();
        } else if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.operateTv) {
            // A hidden cancel button means merge mode is off, so this click enters merge mode.
            // Otherwise the same button confirms the merge.
            if (cancelTv.getVisibility() == View.GONE) {
                backLayout.setVisibility(View.GONE);
                cancelTv.setVisibility(View.VISIBLE);
                if (selectedIds == null) {
                    selectedIds = new ArrayList<>();
                }
                // Previous picks are dropped. setAllSelection(2) marks every item as unpicked and
                // zeroes selectedCount.
                selectedIds.clear();
                setAllSelection(2);
                operateTv.setEnabled(false);
                operateTv.setTextColor(getResources().getColor(R.color.component_album_D0D3DB));
                operateTv.setText(R.string.component_album_confirm_merge_tips);
            } else {
                confirmMerge();
            }
        } else if (v.getId() == R.id.cancelTv) {
            exitMergeMode();
        }
    }

    /**
     * Leaves merge mode: setAllSelection(0) clears every item's selection state and zeroes the
     * count. The header then gets its back button and an enabled merge button again.
     */
    private void exitMergeMode() {
        cancelTv.setVisibility(View.GONE);
        setAllSelection(0);
        operateTv.setText(R.string.component_album_merge_tips);
        operateTv.setVisibility(View.VISIBLE);
        operateTv.setEnabled(true);
        operateTv.setTextColor(getResources().getColor(R.color.component_album_c506cf4));
        backLayout.setVisibility(View.VISIBLE);
    }

    private void resetAndLoad() {
        // Page 1 makes showAlbums replace the adapter data instead of appending to it.
        pageNo = 1;
        loadData();
    }

    private void loadNextPage() {
        pageNo++;
        loadData();
    }

    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadNextPage();
            // Stops the load-more indicator after two seconds whatever the response. The observers
            // also stop it when their request completes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumListAlbumActivity.this.refreshLayout.finishLoadMore();
                }
            }, 2000);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            resetAndLoad();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumListAlbumActivity.this.refreshLayout.finishRefresh();
                }
            }, 2000);
        }
    };

    private void setAllSelection(int selection) {
        // The count is zeroed because every item gets the same state here; for values 0 and 2 no
        // item is picked.
        selectedCount = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            adapter.getItems().get(i).isSelected = selection;
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmMerge() {
        showLoadingDialog();
        // Joins the ids of picked items with commas. For example, picked ids 5 and 9 give "5,9,",
        // and the substring then drops the trailing comma to give "5,9".
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).isSelected == 1) {
                sb.append(adapter.getItems().get(i).id).append(",");
                count++;
            }
        }
        // One or no picks cannot be merged. The dialog is closed, and no request is sent.
        if (count <= 1) {
            ToastUtil2.showToast(getString(R.string.component_album_face_merge_no_selected_tips));
            dismissDialog();
            return;
        }
        String ids = sb.substring(0, sb.length() - 1);
        // The id string is passed to deleteAlbums. mergeObserver closes the dialog and reports
        // success or failure.
        viewModel.deleteAlbums(ids).observe(AlbumListAlbumActivity.this, mergeObserver);
    }

    private void loadData() {
        // A null view model means login is still pending, so there is nothing to query yet.
        if (viewModel == null) {
            return;
        }

        if (listType.equals(TYPE_PEOPLE)) {
            viewModel.loadSmartPersons(pageNo).observe(this, peopleObserver);
        } else if (listType.equals(TYPE_LOCATION)) {
            viewModel.loadSmartThings(pageNo).observe(this, thingObserver);
        } else if (listType.equals(TYPE_THING)) {
            viewModel.loadSmartItems(pageNo).observe(this, thingObserver);
        } else if (listType.equals(TYPE_PERSONAL)) {
            // Personal albums are read with the personal category id and 0 as the second argument.
            viewModel.loadPersonalAlbums(AlbumPersonalAlbumListByPageApi.CATEGORY_ID_PERSONAL, 0, pageNo)
                    .observe(this, personalObserver);
        }
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // Only the people list gets its own empty text; the other types keep the layout's default
        // text.
        if (listType.equals(TYPE_PEOPLE)) {
            emptyTv.setText(R.string.component_album_data_people_empty);
        }
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Another screen posts the Integer id of a deleted album under ALBUM_DELETE_EVENT. The
     * matching item is then dropped from this list without a reload.
     */
    private void observeDeleteEvent() {
        BRouterMessageBus.get(ALBUM_DELETE_EVENT, Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer id) {
                        removeAlbumById(id);
                    }
                });
    }

    private void removeAlbumById(int id) {
        if (adapter != null) {
            boolean find = false;
            List<AlbumBaseListBean> list = adapter.getItems();
            if (list != null && list.size() > 0) {
                // An explicit iterator lets items be removed while walking the list. Every item
                // with the id is removed, not only the first, and the adapter is refreshed only if
                // something matched.
                Iterator<AlbumBaseListBean> iter = list.iterator();
                while (iter.hasNext()) {
                    AlbumBaseListBean bean = iter.next();
                    if (bean != null && bean.id == id) {
                        iter.remove();
                        LogUtils.e(getActivityContext(), "find and delete");
                        find = true;
                    }
                }
            }
            if (find) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*====================================相册名称更改==============================*/

    /**
     * 订阅相册名称更改事件
     */
    private void observeNameChanges() {
        // The event carries the album id and its new name. Every loaded item with that id takes
        // the new name, and the grid is redrawn only on a match.
        AlbumEventBus.albumRenamed.observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> newBean) {
                if (newBean == null) {
                    return;
                }
                boolean find = false;
                if (adapter != null) {
                    List<AlbumBaseListBean> list = adapter.getItems();
                    if (list != null && list.size() > 0) {
                        for (AlbumBaseListBean ben : list) {
                            if (ben != null && ben.id == newBean.first) {
                                ben.name = newBean.second;
                                find = true;
                            }
                        }
                    }
                    if (find) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /*=========================================通用响应及数据构造===================*/

    /**
     * 构造人物相册
     */
    private List<AlbumBaseListBean> buildPersonAlbums(BaseListResult<AlbumSmartPersonListBean> data) {
        // Returns null rather than an empty list, and showAlbums treats null as an empty page. The
        // check uses the result's size field, not the length of its list.
        if (data == null || data.size == 0) {
            return null;
        }
        List<AlbumBaseListBean> list = new ArrayList<>();
        for (AlbumSmartPersonListBean bean : data.list) {
            AlbumBaseListBean album = new AlbumBaseListBean();
            album.name = bean.title;
            album.image = bean.image;
            album.count = bean.photoNums;
            album.id = bean.id;
            // A visible cancel button means merge mode is on. Reloaded items keep their pick when
            // their id is in selectedIds and otherwise come back as unpicked (2); outside merge
            // mode they get 0.
            if (cancelTv.getVisibility() == View.VISIBLE) {
                if (selectedIds != null) {
                    if (selectedIds.contains(String.valueOf(bean.id))) {
                        album.isSelected = 1;
                    } else {
                        album.isSelected = 2;
                    }
                } else {
                    album.isSelected = 2;
                }
            } else {
                album.isSelected = 0;
            }
            list.add(album);
        }
        return list;
    }

    /**
     * 构造物体或地点专辑
     */
    private List<AlbumBaseListBean> buildThingAlbums(BaseListResult<AlbumSmartThingListBean> data) {
        if (data == null || data.size == 0) {
            return null;
        }
        List<AlbumBaseListBean> list = new ArrayList<>();
        for (AlbumSmartThingListBean bean : data.list) {
            AlbumBaseListBean album = new AlbumBaseListBean();
            album.name = bean.name;
            album.image = bean.coverImage;
            album.count = bean.photoNums;
            album.id = bean.id;
            list.add(album);
        }
        return list;
    }

    /**
     * 构造个人专辑
     */
    private List<AlbumBaseListBean> buildPersonalAlbums(BaseListResult<AlbumPersonalListBean> data) {
        if (data == null || data.size == 0) {
            return null;
        }
        List<AlbumBaseListBean> list = new ArrayList<>();
        for (AlbumPersonalListBean bean : data.list) {
            AlbumBaseListBean album = new AlbumBaseListBean();
            album.name = bean.title;
            album.image = bean.coverUrl;
            album.count = bean.photoNums;
            album.id = bean.id;
            album.isCollection = bean.collection;
            list.add(album);
        }
        return list;
    }

    public boolean firstLoad = true;
    public int selectedCount = 0;
    public int pageNo = 1;

    private void showAlbums(List<AlbumBaseListBean> list) {
        boolean empty = (list == null || list.size() == 0);
        if (firstLoad) {
        }
        firstLoad = false;
        // A page with at least defaultPageSize items may have more after it, so load-more is
        // enabled. A shorter or empty page turns it off.
        if (list != null && list.size() >= AlbumRepository.defaultPageSize) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // Page 1 replaces the whole list or shows the empty view. For the people list it also sets
        // whether the merge button can be used.
        if (pageNo == 1) {
            if (empty) {
                showEmpty();
                operateTv.setEnabled(false);
                operateTv.setTextColor(getResources().getColor(R.color.component_album_D0D3DB));
            } else {
                hideEmpty();
                adapter.setData(list);
                if (TYPE_PEOPLE.equals(listType)) {
                    // The merge button is disabled with one album or none, since nothing can be
                    // merged. It is also disabled in merge mode while fewer than two are picked.
                    if (list.size() <= 1 || (cancelTv.getVisibility() == View.VISIBLE && selectedCount < 2)) {
                        operateTv.setEnabled(false);
                        operateTv.setTextColor(getResources().getColor(R.color.component_album_D0D3DB));
                    } else {
                        operateTv.setEnabled(true);
                        operateTv.setTextColor(getResources().getColor(R.color.component_album_c506cf4));
                    }
                }
            }
        } else {
            // An empty later page leaves the shown items as they are; load-more was already turned
            // off above.
            if (!empty) {
                hideEmpty();
                List<AlbumBaseListBean> mergeList = mergeAlbumLists(adapter.getItems(), list);
                adapter.setData(mergeList);
            }
        }
    }

    /**
     * Keeps the old items in order and appends new items whose id is not yet present. For example,
     * old ids [1,2,3] and new ids [3,4] give [1,2,3,4], and a null old list counts as empty.
     */
    private List<AlbumBaseListBean> mergeAlbumLists(List<AlbumBaseListBean> listOld, List<AlbumBaseListBean> listNew) {
        if (listOld == null) {
            listOld = new ArrayList<>();
        }
        List<AlbumBaseListBean> listMerge = new ArrayList<>();
        listMerge.addAll(listOld);
        List<Integer> idsOld = new ArrayList<>();
        for (AlbumBaseListBean bean : listOld) {
            idsOld.add(bean.id);
        }
        if (listNew != null) {
            for (AlbumBaseListBean bean : listNew) {
                if (!idsOld.contains(bean.id)) {
                    listMerge.add(bean);
                }
            }
        }
        return listMerge;
    }

    /*=========================================接口响应===================*/

    /**
     * 人物相册的响应
     */
    public Observer peopleObserver = new Observer<Resource<BaseListResult<AlbumSmartPersonListBean>>>() {
        @Override
        public void onChanged(@Nullable Resource<BaseListResult<AlbumSmartPersonListBean>> resource) {
            // handle passes a successful result to onSuccess. onCompleted stops both the refresh
            // and load-more indicators, whichever one started the request.
            resource.handle(new ResourceToastCallback<BaseListResult<AlbumSmartPersonListBean>>() {
                @Override
                public void onSuccess(BaseListResult<AlbumSmartPersonListBean> data) {
                    showAlbums(buildPersonAlbums(data));
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    };

    /**
     * 物体或地点专辑的响应
     */
    public Observer thingObserver = new Observer<Resource<BaseListResult<AlbumSmartThingListBean>>>() {
        @Override
        public void onChanged(@Nullable Resource<BaseListResult<AlbumSmartThingListBean>> resource) {
            // Handles both location and thing lists, which share the AlbumSmartThingListBean
            // response type.
            resource.handle(new ResourceToastCallback<BaseListResult<AlbumSmartThingListBean>>() {
                @Override
                public void onSuccess(BaseListResult<AlbumSmartThingListBean> data) {
                    showAlbums(buildThingAlbums(data));
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    };

    /**
     * 个人专辑的回调
     */
    public Observer personalObserver = new Observer<Resource<BaseListResult<AlbumPersonalListBean>>>() {
        @Override
        public void onChanged(@Nullable Resource<BaseListResult<AlbumPersonalListBean>> resource) {
            // Turns personal-album pages into grid items, including the collection flag that the
            // item click uses.
            resource.handle(new ResourceToastCallback<BaseListResult<AlbumPersonalListBean>>() {
                @Override
                public void onSuccess(BaseListResult<AlbumPersonalListBean> data) {
                    showAlbums(buildPersonalAlbums(data));
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    };

    /**
     * Receives the result of the merge request that confirmMerge sends through deleteAlbums.
     */
    public Observer mergeObserver = new Observer<Resource<Object>>() {
        @Override
        public void onChanged(Resource<Object> objectResource) {
            // The loading dialog from confirmMerge is closed on every emission. Statuses other
            // than success, error and failure do nothing else.
            dismissDialog();
            if (objectResource == null) {
                return;
            }
            // 状态 1 为成功，3、2 为失败
            if (objectResource.status == Status.SUCCESS) {
                // After a successful merge, the list leaves merge mode and reloads from page 1, so
                // the merged albums appear as the server now lists them.
                showToastRes(R.string.component_album_merge_success_tips);
                exitMergeMode();
                // 重新加载数据
                resetAndLoad();
            } else if (objectResource.status == Status.ERROR
                    || objectResource.status == Status.FAILURE) {
                // On failure merge mode stays on, so the picks remain and the user can retry or
                // cancel.
                showToastRes(R.string.component_album_merge_fail_tips);
            }
        }
    };

}
