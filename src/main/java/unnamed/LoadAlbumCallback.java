package unnamed;

import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;
import com.galmelix.aip.component_album.view.ShareImageListView;

/** A page of a shared album's pictures, grouped by day: shown in the album's picture list. */
public class LoadAlbumCallback extends ShareImageListView.BaseResourceCallback<CurrentShareAlbumListBean> {
    public final ShareImageListView owner;

    public LoadAlbumCallback(ShareImageListView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(CurrentShareAlbumListBean data) {
        if (data != null && data.getAlbumGroupList() != null) {
            ShareImageListView.dispatchAlbumData(owner, data);
        }
    }

    @Override
    public void onCompleted() {
        owner.refreshLayout.finishRefresh();
        owner.refreshLayout.finishLoadMore();
    }
}
