/*
 * Fills the host fragment's personal album list from a loaded result and, through the fragment's
 * static accessors, shows or hides the album container and sets a new adapter on the mine list.
 * owner.super() binds this inner callback to that fragment instance. onCompleted then requests the
 * smart albums, so that load starts after this callback completes.
 */
package unnamed;

import com.galmelix.aip.component_album.adapter.MineAlbumHolder;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The home screen's own albums: shows them, then loads the classified albums.
 */
public class PersonalAlbumsCallback extends BaseAlbumFragment.ResourceCallback<List<AlbumPersonalListBean>> {
    public final NewAlbumFragment owner;

    public PersonalAlbumsCallback(NewAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<AlbumPersonalListBean> data) {
        List<AlbumPersonalListBean> albums = NewAlbumFragment.getPersonalList(owner);
        // Cleared first so a reload replaces the list instead of appending; a null result leaves
        // it empty and hides the container.
        albums.clear();
        if (data != null) {
            albums.addAll(data);
        }
        NewAlbumFragment.getAlbumContainer(owner).setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
        if (albums.isEmpty()) {
            return;
        }
        // Counted only when at least one album arrived, since an empty result returns above.
        NewAlbumFragment.incrementLoadedCount(owner);
        RecyclerArrayAdapter<AlbumPersonalListBean> adapter = NewAlbumFragment.setPersonalAdapter(owner,
                new RecyclerArrayAdapter<AlbumPersonalListBean>(NewAlbumFragment.getHostContext(owner)) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                        return new MineAlbumHolder(parent, getContext(), 1);
                    }
                });
        NewAlbumFragment.getMineRecyclerView(owner).setAdapter(adapter);
        adapter.addAll(albums);
        adapter.setOnItemClickListener(position -> {
            // position indexes the adapter's items; the detail screen gets the album id, the type
            // "personal" and the album title.
            AlbumPersonalListBean album = adapter.getItem(position);
            owner.startActivity(AlbumDetailActivity.createIntent(owner.getContext(), album.id, "personal", album.title));
        });
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // Runs after super.onCompleted, so the base handling finishes before the smart album
        // request starts.
        NewAlbumFragment.requestSmartAlbums(owner);
    }
}
