package unnamed;

import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The home screen's shared albums: shows them, then loads the people row.
 */
public class ShareAlbumsCallback extends BaseAlbumFragment.ResourceCallback<AlbumShareListBean> {
    public final NewAlbumFragment owner;

    public ShareAlbumsCallback(NewAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(AlbumShareListBean data) {
        // A reload starts from an empty list; the fragment appends what arrives.
        NewAlbumFragment.getShareList(owner).clear();
        if (data != null) {
            NewAlbumFragment.dispatchShareAlbums(owner, data);
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        NewAlbumFragment.requestPeopleAlbums(owner);
    }
}
