package unnamed;

import android.view.View;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.module.smartalbum.StoryAlbumListActivity;

/**
 * A page of the stories screen: appends it to the list, which page 1 replaces (the adapter shares
 * that list), ends the refresh, and shows the empty text when the first page holds nothing.
 */
public class StoryListCallback extends BaseAlbumActivity.ResourceToastCallback<BaseListResult<StoryAlbumBean>> {
    public final StoryAlbumListActivity owner;

    public StoryListCallback(StoryAlbumListActivity owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseListResult<StoryAlbumBean> data) {
        boolean empty = data == null || data.list == null || data.list.isEmpty();
        if (owner.pageNum == 1) {
            owner.stories.clear();
        }
        if (!empty) {
            owner.stories.addAll(data.list);
        } else if (owner.pageNum > 1) {
            owner.refreshLayout.setNoMoreData(true);
        }
        if (owner.recyclerView.getAdapter() == null) {
            owner.recyclerView.setAdapter(owner.adapter);
        }
        owner.adapter.setStories(owner.stories);
        owner.adapter.notifyDataSetChanged();
        owner.emptyView.setVisibility(owner.stories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCompleted() {
        owner.refreshLayout.finishRefresh();
        owner.refreshLayout.finishLoadMore();
    }
}
