/*
 * Runs when the places request succeeds and rebuilds the LocationAlbumActivity's state from
 * scratch. It replaces the locations list, creates and attaches a new adapter, and sets up clicks
 * and map markers from that same list.
 */
package unnamed;

import android.view.ViewGroup;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.adapter.LocationHolder;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.aip.component_album.module.smartalbum.LocationAlbumActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * The places screen's albums: lists them under the map, puts their markers on it, and opens a
 * place's pictures when one is tapped.
 */
public class ResourceListHandler extends BaseAlbumActivity.ResourceToastCallback<List<LocationAlbumBean>> {
    public final LocationAlbumActivity owner;

    public ResourceListHandler(LocationAlbumActivity owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<LocationAlbumBean> data) {
        // Cleared first, so a repeated success replaces the list rather than appending to it; a
        // null result leaves it empty.
        owner.locations.clear();
        if (data != null) {
            owner.locations.addAll(data);
        }
        // A new adapter on each success takes the old one's place on the RecyclerView; its rows
        // are LocationHolder views.
        owner.adapter = new RecyclerArrayAdapter<LocationAlbumBean>(owner.getActivityContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocationHolder(parent, getContext());
            }
        };
        owner.recyclerView.setAdapter(owner.adapter);
        owner.adapter.addAll(owner.locations);
        owner.adapter.setOnItemClickListener(position -> {
            // The tapped place opens AlbumDetailActivity with its id, the type "location" and its
            // name.
            LocationAlbumBean place = owner.adapter.getItem(position);
            owner.startActivity(AlbumDetailActivity.createIntent(owner.getActivityContext(), place.getId(), "location",
                    place.getName()));
        });
        LocationAlbumActivity.dispatchLocations(owner, owner.locations);
    }
}
