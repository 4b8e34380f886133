/*
 * Handles one page of shared albums for a ShareAlbumListActivity. A non-empty page is appended to
 * the activity's accumulated list, and duplicate titles are flagged. The adapter is then filled
 * with the whole list and given a click handler that opens the chosen album. An empty page either
 * ends paging or shows the empty view, and every success ends the refresh and load-more states.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.adapter.MineAlbumHolder;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumListActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ShareAlbumCallback extends BaseAlbumActivity.ResourceToastCallback<BaseListResult<AlbumPersonalListBean>> {
    public final ShareAlbumListActivity owner;

    public ShareAlbumCallback(ShareAlbumListActivity owner) {
        // owner.super() creates this inner callback bound to the given activity instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseListResult<AlbumPersonalListBean> albumPersonalListBeanBaseListResult) {
        // A null result or list leaves the album list as it is; the refresh state and the
        // mine view are still reset.
        if (albumPersonalListBeanBaseListResult != null && albumPersonalListBeanBaseListResult.list != null) {
            if (albumPersonalListBeanBaseListResult.list.size() > 0) {
                ShareAlbumListActivity.getAlbumList(owner).addAll(albumPersonalListBeanBaseListResult.list);
                ShareAlbumListActivity.getRecyclerView(owner).setVisibility(View.VISIBLE);
                ShareAlbumListActivity.getEmptyView(owner).setVisibility(View.GONE);
                // Scans the whole accumulated list, not just the new page, comparing each title
                // with every other one. An item is flagged if its title appears anywhere else, and
                // flags are only ever set, never cleared. Example: titles A, B, A flag items 0 and
                // 2.
                for (int i=0; i<ShareAlbumListActivity.getAlbumList(owner).size(); i++) {
                    String title = ShareAlbumListActivity.getAlbumList(owner).get(i).title;
                    for (int j=0; j<ShareAlbumListActivity.getAlbumList(owner).size(); j++) {
                        if (j != i && title.equals(ShareAlbumListActivity.getAlbumList(owner).get(j).title)) {
                            ShareAlbumListActivity.getAlbumList(owner).get(i).hasSameTitle = true;
                        }
                    }
                }
                // The adapter is built once and refilled with the whole accumulated list on
                // every non-empty page.
                if (ShareAlbumListActivity.getAdapter(owner) == null) {
                    ShareAlbumListActivity.setAdapter(owner, new RecyclerArrayAdapter<AlbumPersonalListBean>(owner.getActivityContext()) {
                        @Override
                        public BaseViewHolder<AlbumPersonalListBean> OnCreateViewHolder(ViewGroup parent, int type) {
                            return new MineAlbumHolder(parent, getContext(), 2);
                        }
                    });
                    ShareAlbumListActivity.getRecyclerView(owner).setAdapter(ShareAlbumListActivity.getAdapter(owner));
                } else {
                    // Clearing before addAll keeps the adapter equal to the accumulated list;
                    // without it, earlier pages would appear twice.
                    ShareAlbumListActivity.getAdapter(owner).clear();
                }
                ShareAlbumListActivity.getAdapter(owner).addAll(ShareAlbumListActivity.getAlbumList(owner));
                // The listener is replaced on each page. It reads the adapter's data and the
                // uploading flag at click time, so the position indexes the rows currently shown.
                ShareAlbumListActivity.getAdapter(owner).setOnItemClickListener(position -> {
                    List<AlbumPersonalListBean> shareAlbumList = ShareAlbumListActivity.getAdapter(owner).getAllData();
                    owner.startActivity(ShareAlbumActivity.newIntent(owner.getActivityContext(), shareAlbumList.get(position).id, shareAlbumList.get(position).photoNums, ShareAlbumListActivity.isUploading(owner)));
                });
            } else {
                // Example: an empty page 3 means no more data, and the rows already shown stay; an
                // empty page 1 hides the list and shows the empty view.
                if (ShareAlbumListActivity.getPage(owner) > 1) {
                    ShareAlbumListActivity.getRefreshLayout(owner).setNoMoreData(true);
                    ShareAlbumListActivity.getEmptyView(owner).setVisibility(View.GONE);
                } else {
                    ShareAlbumListActivity.getRecyclerView(owner).setVisibility(View.GONE);
                    ShareAlbumListActivity.getEmptyView(owner).setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after every successful response.
        ShareAlbumListActivity.getRefreshLayout(owner).finishLoadMore();
        ShareAlbumListActivity.getRefreshLayout(owner).finishRefresh();
        ShareAlbumListActivity.getShowMineView(owner).setEnabled(true);
    }
}
