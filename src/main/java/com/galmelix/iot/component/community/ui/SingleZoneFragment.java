/*
 * Shows one of three zone lists, chosen by zoneListType: the user's own posts, favorites, or a
 * given user's posts. They appear in a two-column staggered grid with pull-to-refresh and
 * load-more. The type and user id come from the arguments set by newInstance. Each load issues the
 * matching request, and every success goes through appendZones into zones, which backs the
 * adapter. Message bus events keep the list in step with changes made elsewhere: favorite events
 * patch counts in place, comment add and delete events reload the whole list, and delete events
 * remove a zone from the own-posts list.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseFragment;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetFavZoneInfoApi;
import com.galmelix.iot.component.community.http.api.GetSelfPublishZoneApi;
import com.galmelix.iot.component.community.http.api.GetZoneByUserIdApi;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.response.ZoneListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommunityHttpClient;
import unnamed.OnItemClickListener;
import unnamed.ListTypeSetter;
import unnamed.LoginRedirectListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ToastUtil2;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import unnamed.PicZoneRenderer;

public class SingleZoneFragment extends CommunityBaseFragment implements ListTypeSetter {

    public final static String USER_ID_KEY = "zone_user_id";
    public static final int TYPE_SELF_PUBLISH = 0x01;
    public static final int TYPE_FAVORITES = 0x02;
    public static final int TYPE_USER_ZONES = 0x03;
    public static final String ZONE_LIST_TYPE_KEY = "zone_list_type";
    public static final int PAGE_SIZE = 20;
    public View rootView;
    public Context context;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public TextView emptyView;
    /**
     * Page of the latest request. Load-more increments it before sending, and a reload resets it
     * to 1.
     */
    public int page = 1;

    public int zoneListType;
    public String userId;

    /**
     * This list is handed to the adapter in initViews. The code mutates it and then calls
     * notifyDataSetChanged rather than passing the adapter a new list.
     */
    public List<ZoneModel> zones = new ArrayList<>();
    private boolean eventsObserved;

    /**
     * userId is only used by TYPE_USER_ZONES. A type other than the three constants loads nothing.
     */
    public static SingleZoneFragment newInstance(int zoneListType, String userId) {
        SingleZoneFragment fragment = new SingleZoneFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ZONE_LIST_TYPE_KEY, zoneListType);
        bundle.putString(USER_ID_KEY, userId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.component_community_topic_fragment, container, false);
        // Views are set up before the arguments are read because the first load's response writes
        // to emptyView, refreshLayout and the adapter.
        initViews();
        initFromArguments();

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so context is already set when initViews builds the
        // refresh header and footer with it.
        this.context = context;
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_topic_list);
        recyclerView = rootView.findViewById(R.id.rc_topic_list);
        emptyView = rootView.findViewById(R.id.tv_topic_empty_view);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        adapter = new MultiTypeAdapter();
        adapter.register(ZoneModel.class, new PicZoneRenderer(getActivity()));
        adapter.setItems(zones);
        recyclerView.setAdapter(adapter);
        // Adds 6dp of horizontal padding on each side, converted to pixels for the device's screen
        // density.
        refreshLayout.setPadding(SmartUtil.dp2px(6.0F), 0, SmartUtil.dp2px(6.0F), 0);

        initListeners();
    }

    private void initListeners() {
        // The bus events are observed once for the fragment; a recreated view reuses them.
        if (!eventsObserved) {
            eventsObserved = true;
            observeCommentAdd();
            observeCommentDel();
            observeFavBus();
            observeZoneDel();
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout r) {
                if (NetUtil.isNetworkAvailable(getContext())) {
                    // Increments before the request. Example: with page 1 shown, load-more sets
                    // page to 2 and requests page 2.
                    page++;

                    if (zoneListType == TYPE_SELF_PUBLISH) {
                        loadSelfPublish();
                    } else if (zoneListType == TYPE_FAVORITES) {
                        loadFavorites();
                    } else if (zoneListType == TYPE_USER_ZONES) {
                        loadUserZones(userId);
                    }
                } else {
                    ToastUtil2.show(getString(R.string.component_community_network_error_note));
                }

                // Ends the load-more indicator right after the request is sent, not when the
                // response arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout r) {
                if (NetUtil.isNetworkAvailable(getContext())) {
                    reloadZones();
                } else {
                    ToastUtil2.show(getString(R.string.component_community_network_error_note));
                    // When offline, the indicator is ended here. When online, reloadZones ends it.
                    refreshLayout.finishRefresh();
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener<ZoneModel>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, ZoneModel zoneModel, int pos) {
                // Passes the item's position in the grid along with its id to the detail screen.
                ZoneDetailActivity.start(context, zoneModel.getId(), pos);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, ZoneModel zoneModel, int pos) {
                return false;
            }
        });
    }

    /**
     * Resets to page 1 and empties zones, and the list on screen, before the request, so the
     * response replaces the list instead of adding to it. Comment add and delete events both
     * trigger this full reload.
     */
    private void reloadZones() {
        page = 1;
        zones.clear();
        adapter.notifyDataSetChanged();

        if (zoneListType == TYPE_SELF_PUBLISH) {
            loadSelfPublish();
        } else if (zoneListType == TYPE_FAVORITES) {
            loadFavorites();
        } else if (zoneListType == TYPE_USER_ZONES) {
            loadUserZones(userId);
        }

        // Like load-more, the indicator is ended as soon as the request is sent.
        refreshLayout.finishRefresh();
    }

    private void initFromArguments() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which matches none of the three types, so
            // nothing loads.
            zoneListType = getArguments().getInt(ZONE_LIST_TYPE_KEY);
            userId = getArguments().getString(USER_ID_KEY);
            // A recreated view loads the list again from its first page.
            page = 1;
            // Clears zones but does not notify the adapter; the view was just created, so it is
            // redrawn when the response calls appendZones.
            zones.clear();

            if (zoneListType == TYPE_SELF_PUBLISH) {
                loadSelfPublish();
            } else if (zoneListType == TYPE_FAVORITES) {
                loadFavorites();
            } else if (zoneListType == TYPE_USER_ZONES) {
                loadUserZones(userId);
            }
        }
    }

    private void loadSelfPublish() {
        GetSelfPublishZoneApi api = new GetSelfPublishZoneApi(page, PAGE_SIZE);

        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onSuccess(response, emptyResult);

                ZoneListModel listModel = response.getData();
                appendZones(listModel.getList(), TYPE_SELF_PUBLISH);
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onFailed(response, emptyResult);
                // Shows the message from the response header. loadFavorites shows nothing on
                // failure.
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });
    }

    private void loadFavorites() {
        GetFavZoneInfoApi api = new GetFavZoneInfoApi(page, PAGE_SIZE);

        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onSuccess(response, emptyResult);

                ZoneListModel listModel = response.getData();
                appendZones(listModel.getList(), TYPE_FAVORITES);
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onFailed(response, emptyResult);
            }
        });
    }

    private void loadUserZones(String userId) {
        GetZoneByUserIdApi api = new GetZoneByUserIdApi(userId, page, PAGE_SIZE);

        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onSuccess(response, emptyResult);

                ZoneListModel zoneListModel = response.getData();
                appendZones(zoneListModel.getList(), TYPE_USER_ZONES);
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> response, String emptyResult) {
                super.onFailed(response, emptyResult);
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });
    }

    /**
     * Non-empty data is appended. The loop then resets the head-icon flag on every zone, not just
     * the new ones: it is hidden for own posts and a user's posts and shown for favorites. An
     * empty response beyond page 1 marks the end of the data; an empty page 1 shows the empty text
     * for that type. The adapter is notified in every case.
     */
    private void appendZones(List<ZoneModel> dataList, int initType) {
        if (dataList.size() > 0) {
            zones.addAll(dataList);
            for (int i = 0; i < zones.size(); i++) {
                emptyView.setVisibility(View.GONE);
                if (initType == TYPE_SELF_PUBLISH || initType == TYPE_USER_ZONES) {
                    zones.get(i).setHideUserHeadIcon(true);
                } else {
                    zones.get(i).setHideUserHeadIcon(false);
                }
            }
        } else if (page > 1) {
            // Example: pages 1 and 2 are full, and page 3 comes back empty, so the footer switches
            // to its no-more-data state.
            refreshLayout.setNoMoreData(true);
        } else {
            if (initType == TYPE_SELF_PUBLISH) {
                emptyView.setText(R.string.component_community_self_empty_publish_note);
            } else if (initType == TYPE_FAVORITES) {
                emptyView.setText(R.string.component_community_self_empty_liked_note);
            } else if (initType == TYPE_USER_ZONES) {
                emptyView.setText(R.string.component_community_others_empty_publish_note);
            }

            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListType(int type) {
        // Only changes the type. The next refresh or load-more uses it, but nothing is reloaded
        // here.
        zoneListType = type;
    }

    private void observeFavBus() {
        BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).observe(this, favBusBean -> {
            // The zone is found by id: the event may come from another list or a detail page.
            ZoneModel zone = ZoneModel.find(zones, favBusBean.getZoneId());
            if (zone == null) {
                return;
            }

            // An empty zumbea id in the event means the zone is no longer favorited.
            zone.setZumbeaId(favBusBean.getZumbeaId());

            if (TextUtils.isEmpty(favBusBean.getZumbeaId())) {
                // The count is held as a decimal string, parsed, adjusted and stored back as a
                // string. Example: "12" with an empty id becomes "11", and with a non-empty id
                // becomes "13".
                zone.setZumbeaNum(String.valueOf(Integer.parseInt(zone.getZumbeaNum()) - 1));
            } else {
                zone.setZumbeaNum(String.valueOf(Integer.parseInt(zone.getZumbeaNum()) + 1));
            }

            adapter.notifyDataSetChanged();
        });
    }

    private void observeCommentDel() {
        BRouterMessageBus.get("comment_del", CommentDelBusBean.class).observe(this, commentFavBusBean -> {
            // Any comment deletion reloads the whole list from page 1, whichever zone it belongs
            // to.
            reloadZones();
        });
    }

    private void observeCommentAdd() {
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, zoneCommentBusBean -> {
            reloadZones();
        });
    }

    private void observeZoneDel() {
        BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).observe(this, delBusBean -> {
            // Only the own-posts list drops the zone; favorites and user lists keep it until their
            // next reload.
            if (zoneListType == TYPE_SELF_PUBLISH) {
                zones.remove(ZoneModel.find(zones, delBusBean.getZoneId()));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
