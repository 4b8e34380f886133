/*
 * Lets the user pick topics from a paged server list and returns the picks to the calling activity
 * as a JSON string. The caller's current picks arrive as a serialized list in the intent. Each
 * page that loads is matched against them by id to set checked flags. Row taps arrive as a message
 * bus event carrying an adapter position; the event toggles that item's flag and adds it to or
 * removes it from selectedTopics, and no add is made once five are held. The field page is the
 * shared paging cursor, and responses for a page that is no longer expected are dropped.
 */
package com.galmelix.iot.component.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetTopicsApi;
import com.galmelix.iot.component.community.model.bus.PublishBusBean;
import com.galmelix.iot.component.community.model.response.TopicListModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.holder.ChooseTopicHolder;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.RefreshListener;

public class PublishChooseTopicListActivity extends CommunityBaseActivity implements View.OnClickListener, RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    public Group emptyGroup;
    public RecyclerArrayAdapter<TopicModel> adapter;
    public EasyRecyclerView recyclerView;
    /**
     * Next page to request. It starts at 1 and is reset by onRefresh. It goes up only after a
     * non-empty page arrives, so a value above 1 means at least one page has loaded.
     */
    public int page = 1;
    public int pageSize = 10;
    public List<TopicModel> selectedTopics;

    /**
     * The list is cast to Serializable, so callers must pass a serializable implementation such as
     * ArrayList. The result comes back with result code 1000 and a "result" extra.
     */
    public static void start(Activity activity, List<TopicModel> selectedTopics, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishChooseTopicListActivity.class);
        intent.putExtra("list", (Serializable) selectedTopics);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.component_community_activity_publish_choose_topics);

        // initViews must run first because it builds the adapter and fills selectedTopics, which
        // the bus observer and the first load both use.
        initViews();
        observeTopicClicks();
        onRefresh();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        emptyGroup = findViewById(R.id.emptyGroup);

        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.confirmTv).setOnClickListener(this);

        initRecyclerView();
        // If the extra is missing this is null, and it is replaced by an empty list so later
        // size() and add() calls have a list to work on.
        selectedTopics = (List<TopicModel>) getIntent().getSerializableExtra("list");

        if (selectedTopics == null) selectedTopics = new ArrayList<>();
    }

    /**
     * Only ever sets flags to true. For each selected topic it scans every loaded item for a
     * matching id. It runs over the whole adapter after each page, so a selection that first
     * appears on page 3 is marked when page 3 arrives.
     */
    private void markCheckedItems() {
        if (selectedTopics != null && selectedTopics.size() != 0) {
            for (int i = 0; i < selectedTopics.size(); i++) {
                TopicModel selectedTopic = selectedTopics.get(i);

                for (int j = 0; j < adapter.getAllData().size(); j++) {
                    TopicModel topicModel = adapter.getItem(j);

                    // Ids are compared because selected entries from the intent are separate
                    // objects from the adapter's items. The break means only the first item with a
                    // given id is marked.
                    if (selectedTopic.getId().equals(topicModel.getId())) {
                        topicModel.setChecked(true);
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);

        initAdapter();
        recyclerView.setAdapterWithProgress(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<TopicModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChooseTopicHolder(parent);
            }
        };

        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, this);

        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {

            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer restarts from page 1 rather than retrying only the
                // failed page.
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        } else if (v.getId() == R.id.confirmTv) {
            submitResult();
        }
    }

    /**
     * An empty selection is sent as an empty string rather than "[]". The back button finishes
     * without setResult, so the caller then gets the default cancelled result instead of 1000.
     */
    private void submitResult() {
        String resultStr = "";

        if (selectedTopics.size() != 0) {
            resultStr = new Gson().toJson(selectedTopics);
        }

        Intent intent = new Intent();
        intent.putExtra("result", resultStr);
        setResult(1000, intent);
        finish();
    }

    /**
     * Removes only the first entry with this id. Matching by id also finds entries that came from
     * the intent and are not the adapter's objects.
     */
    private void removeTopic(String topicId) {
        for (int i = 0; i < selectedTopics.size(); i++) {
            if (topicId.equals(selectedTopics.get(i).getId())){
                selectedTopics.remove(i);
                break;
            }
        }
    }

    private void observeTopicClicks() {
        BRouterMessageBus.get("publish_choose_topic_holder_click", PublishBusBean.class).observe(this, topicClickBusBean -> {
            // The event position indexes the adapter's current items, so it must refer to a row
            // that is loaded now.
            TopicModel topicModel = adapter.getItem(topicClickBusBean.getPos());

            if (topicModel.isChecked()) {
                topicModel.setChecked(false);
                removeTopic(topicModel.getId());
                adapter.notifyDataSetChanged();
            } else {
                // at most five topics can be selected
                if (selectedTopics.size() >= 5) {
                    // The check runs before adding: with five topics held, tapping a sixth shows
                    // this toast and leaves the sixth unchecked.
                    showToast(getString(R.string.component_community_max_tips));
                    return;
                }

                topicModel.setChecked(true);
                // Adds the adapter's own object, so selectedTopics can mix intent copies and
                // adapter items; removeTopic's id match handles both.
                selectedTopics.add(topicModel);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The adapter is not cleared here. Old rows stay on screen until a non-empty page-1
        // response clears them.
        page = 1;
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        // Ignored while page is 1, before the first page has loaded, so the footer cannot request
        // page 1 a second time.
        if (page > 1) loadTopics();
    }

    private void loadTopics() {
        // Example: a page-3 request is pending when the user refreshes and page becomes 1; the
        // page-3 response still carries requestPage 3, so it is ignored.
        final int requestPage = page;
        GetTopicsApi api = new GetTopicsApi(page, pageSize);

        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<TopicListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<TopicListModel> response, String emptyResult) {
                super.onSuccess(response, emptyResult);

                // A response for a page other than the one now expected is outdated.
                if (requestPage != page) return;

                TopicListModel listModel = response.getData();

                // An empty page 1 swaps the list for the empty view. An empty later page stops
                // footer loading. In neither case does page advance.
                if (listModel.getList() == null || listModel.getList().size() == 0) {
                    if (page == 1) {
                        emptyGroup.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        adapter.stopMore();
                    }
                } else {
                    if (page == 1) {
                        // Clearing only on page 1 makes a refresh replace the rows, while later
                        // pages append to them.
                        adapter.clear();
                    }

                    emptyGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter.addAll(listModel.getList());
                    // Only a non-empty success advances the cursor, so an error or an empty page
                    // leaves the next request on the same page.
                    page++;

                    // Marks the selections on the full list, including the rows just added, and
                    // redraws.
                    markCheckedItems();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (requestPage == page) showLoadError();
            }

            @Override
            public void onFailed(CommunityHttpResult<TopicListModel> response, String emptyResult) {
                super.onFailed(response, emptyResult);
                if (requestPage == page) showLoadError();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Ends the pull-to-refresh indicator and pauses footer loading so paging does not retry on its
     * own after a failure.
     */
    private void showLoadError() {
        recyclerView.setRefreshing(false);
        adapter.pauseMore();
    }
}
