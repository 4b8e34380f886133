/*
 * Handles a location-album response for a NewAlbumFragment. It resets the fragment's location
 * list, shows or hides the map section by album count, then refills and dispatches the list. Once
 * the request completes it starts the personal-album request, so the two loads run in sequence.
 */
package unnamed;

import android.view.View;

import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;

import java.text.MessageFormat;

public class HomeLocationCallback extends BaseAlbumFragment.ResourceCallback<HomeLocationAlbumBean> {
    public final NewAlbumFragment owner;

    public HomeLocationCallback(NewAlbumFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(HomeLocationAlbumBean homeLocationAlbumBean) {
        // Cleared before the null check, so a null response empties the list but leaves the map
        // visibility and title unchanged.
        NewAlbumFragment.getLocations(owner).clear();
        if (homeLocationAlbumBean != null) {
            // Example: albumNum 0 hides the container; 3 shows it with the title "地点  3".
            NewAlbumFragment.getMapContainer(owner).setVisibility(homeLocationAlbumBean.getAlbumNum() > 0 ? View.VISIBLE : View.GONE);
            NewAlbumFragment.getMapTitle(owner).setText(MessageFormat.format("地点  {0}", homeLocationAlbumBean.getAlbumNum()));
        }
        if (homeLocationAlbumBean != null && homeLocationAlbumBean.getMemoryPhotoThingList() != null) {
            NewAlbumFragment.getLocations(owner).addAll(homeLocationAlbumBean.getMemoryPhotoThingList());
            NewAlbumFragment.dispatchLocationAlbums(owner, homeLocationAlbumBean.getMemoryPhotoThingList());
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        NewAlbumFragment.requestPersonalAlbums(owner);
    }
}
