package unnamed;

import com.galmelix.aip.component_album.view.ShareImageListView;
import com.galmelix.iot.component_album.R;

/** The server took the picked picture as the shared album's cover: the album shows it. */
public class CoverUpdateCallback extends ShareImageListView.BaseResourceCallback<Object> {
    public final ShareImageListView owner;
    public final String url;

    public CoverUpdateCallback(ShareImageListView owner, String url) {
        owner.super();
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onSuccess(Object data) {
        ShareImageListView.dispatchCoverSelected(owner, url);
    }

    @Override
    public void onFailure(String msg) {
        owner.showToastRes(R.string.component_album_update_cover_fail_tips);
    }
}
