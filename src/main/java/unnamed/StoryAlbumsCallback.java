/*
 * Passes the stories to the fragment only when the list is non-null. This callback adds nothing to
 * the loaded-section count that the other sections raise, and it decides the empty view when the
 * request completes.
 */
package unnamed;

import com.galmelix.aip.component_album.bean.StoryAlbumBean;

import android.view.View;
import android.view.ViewGroup;

import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The home screen's stories, the last section it loads; with nothing loaded it shows the empty view.
 */
public class StoryAlbumsCallback extends BaseAlbumFragment.ResourceCallback<List<StoryAlbumBean>> {
    public final NewAlbumFragment owner;

    public StoryAlbumsCallback(NewAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<StoryAlbumBean> data) {
        if (data != null) {
            NewAlbumFragment.dispatchStoryAlbums(owner, data);
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // Depends only on the loaded count from sections such as SmartPersonsCallback; a count of
        // 0 means no counted section had content, and the empty view shows.
        NewAlbumFragment.getEmptyView(owner).setVisibility(
                NewAlbumFragment.getLoadedCount(owner) == 0 ? View.VISIBLE : View.GONE);
    }
}
