/*
 * Fills the album home screen's people row from one request, then chains to the places request, so
 * the home sections load one after another. Results go into the fragment's people list, which is
 * cleared first so a reload replaces it instead of appending. The row's container is hidden when
 * that list is empty. onCompleted starts the location request even when the list is empty, because
 * the early return is only in onSuccess.
 */
package unnamed;

import com.galmelix.aip.component_album.adapter.PeopleAlbumHolder;
import com.galmelix.aip.component_album.http.BaseListResult;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The home screen's people row: shows the first page of people, then loads the places.
 */
public class SmartPersonsCallback extends BaseAlbumFragment.ResourceCallback<BaseListResult<AlbumSmartPersonListBean>> {
    public final NewAlbumFragment owner;

    public SmartPersonsCallback(NewAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseListResult<AlbumSmartPersonListBean> data) {
        List<AlbumSmartPersonListBean> albums = NewAlbumFragment.getPeopleList(owner);
        // Cleared even when data is null, so an empty response leaves the row empty instead of
        // showing old people.
        albums.clear();
        if (data != null && data.list != null) {
            albums.addAll(data.list);
        }
        NewAlbumFragment.getPeopleContainer(owner).setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
        if (albums.isEmpty()) {
            return;
        }
        // Counts this section as loaded only when it has people; StoryAlbumsCallback shows the
        // empty view when this count is still zero.
        NewAlbumFragment.incrementLoadedCount(owner);
        // A new adapter is made for each response; the one returned by setPeopleAdapter is
        // attached to the RecyclerView, and the click listener reads items from it.
        RecyclerArrayAdapter<AlbumSmartPersonListBean> adapter = NewAlbumFragment.setPeopleAdapter(owner,
                new RecyclerArrayAdapter<AlbumSmartPersonListBean>(NewAlbumFragment.getHostContext(owner)) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                        return new PeopleAlbumHolder(parent);
                    }
                });
        NewAlbumFragment.getPeopleRecyclerView(owner).setAdapter(adapter);
        adapter.addAll(albums);
        // A tap opens that person's detail page with the album id, the "people" type and the
        // title.
        adapter.setOnItemClickListener(position -> {
            AlbumSmartPersonListBean album = adapter.getItem(position);
            owner.startActivity(AlbumDetailActivity.createIntent(owner.getContext(), album.id, "people", album.title));
        });
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        NewAlbumFragment.requestLocationAlbums(owner);
    }
}
