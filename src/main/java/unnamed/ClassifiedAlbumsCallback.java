/*
 * Replaces the owner's classified album list with the server's result and, if the list is not
 * empty, counts one more finished load, installs a fresh adapter on the classify recycler view,
 * fills it and opens the album's detail page on a tap. onCompleted then calls
 * NewAlbumFragment.requestClassifiedAlbums.
 */
package unnamed;

import com.galmelix.aip.component_album.adapter.ClassifyAlbumHolder;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The home screen's classified albums (things): shows them, then loads the stories.
 */
public class ClassifiedAlbumsCallback extends BaseAlbumFragment.ResourceCallback<List<AlbumClassifiedListBean>> {
    public final NewAlbumFragment owner;

    public ClassifiedAlbumsCallback(NewAlbumFragment owner) {
        // ResourceCallback is an inner class of BaseAlbumFragment, so this qualified super call
        // binds it to owner as its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<AlbumClassifiedListBean> data) {
        List<AlbumClassifiedListBean> albums = NewAlbumFragment.getClassifiedList(owner);
        // The list is cleared first so a new result replaces the old one, and a null result leaves
        // it empty.
        albums.clear();
        if (data != null) {
            albums.addAll(data);
        }

        if (albums.isEmpty()) {
            // An empty result stops here, before the counter and the adapter are touched.
            return;
        }
        NewAlbumFragment.incrementLoadedCount(owner);
        RecyclerArrayAdapter<AlbumClassifiedListBean> adapter = NewAlbumFragment.setClassifiedAdapter(owner,
                new RecyclerArrayAdapter<AlbumClassifiedListBean>(NewAlbumFragment.getHostContext(owner)) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                        return new ClassifyAlbumHolder(parent, getContext());
                    }
                });
        NewAlbumFragment.getClassifyRecyclerView(owner).setAdapter(adapter);
        adapter.addAll(albums);
        // The tapped album is read back from the adapter by position, and its id and title go to
        // the detail page with "classified".
        adapter.setOnItemClickListener(position -> {
            AlbumClassifiedListBean album = adapter.getItem(position);
            owner.startActivity(AlbumDetailActivity.createIntent(owner.getContext(), album.id, "classified", album.title));
        });
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        NewAlbumFragment.requestClassifiedAlbums(owner);
    }
}
