/*
 * Shows location albums as markers on a Baidu map above a three-column list. Each resume reloads
 * the albums through AlbumHomeViewModel and hands the result to ResourceListHandler. addMarkers,
 * reachable through dispatchLocations, clears earlier overlays, builds one marker view per album
 * and centres the map. Tapping a marker opens AlbumDetailActivity for the album at the marker's
 * z-index in the adapter's data. The map view's lifecycle is driven from this activity's onResume,
 * onPause and onDestroy.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.module.home.AlbumHomeViewModel;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.GlideHelper;
import unnamed.RadiusTransformation;
import unnamed.ResourceListHandler;

public class LocationAlbumActivity extends BaseAlbumActivity {
    public MapView mapView;

    public TextView emptyView;

    public RecyclerView recyclerView;

    public BaiduMap baiduMap;

    public List<LocationAlbumBean> locations = new ArrayList<>();

    public RecyclerArrayAdapter<LocationAlbumBean> adapter;

    /**
     * -1 means no album is selected, and addMarkers then centres on the first album.
     */
    public int selectedIndex = -1;

    /**
     * Overlays added by addMarkers, kept so the next call can remove them from the map.
     */
    public ArrayList<Overlay> overlays = new ArrayList<>();

    // Static hook used by the load callback
    public static void dispatchLocations(LocationAlbumActivity activity, List<LocationAlbumBean> data) {
        activity.addMarkers(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_location_album_list;
    }

    @Override
    public void initView() {
        View vBarStoryList = findViewById(R.id.v_bar_location_list);
        setStatusViewColor(vBarStoryList, R.color.component_album_white);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.component_album_location);
        findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
        mapView = (MapView) findViewById(R.id.map_view_list);
        emptyView = (TextView) findViewById(R.id.tv_empty_location_list);
        recyclerView = findViewById(R.id.rc_location_album_item_list);
        baiduMap = mapView.getMap();
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        configureMap(mapView);
        setupListeners();
    }

    private void setupListeners() {
        baiduMap.setOnMarkerClickListener((marker) -> {
            // the marker's z-index holds its position in the list
            int markerPos = marker.getZIndex();
            List<LocationAlbumBean> locationList = adapter.getAllData();
            // Opens the detail screen with the album id, the fixed type string location and the
            // album name.
            startActivity(AlbumDetailActivity.createIntent(getActivityContext(), locationList.get(markerPos).getId(),
                    "location",
                    locationList.get(markerPos).getName()));
            return false;
        });

        findViewById(R.id.rl_back).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initData() {

    }

    private void loadLocations() {
        AlbumHomeViewModel viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
        // Observed with this activity as owner, so updates stop when it is destroyed; null
        // resources are ignored.
        viewModel.getLocationAlbums().observe(this, listResource -> {
            if (listResource != null) {
                listResource.handle(new ResourceListHandler(this));
            }
        });
    }

    private void addMarkers(List<LocationAlbumBean> data) {
        // Removes the markers recorded from earlier loads before new ones are added.
        baiduMap.removeOverLays(overlays);
        for (LocationAlbumBean locationList : data) {
            // Inflated with mapView only for layout params and not attached; the view serves as
            // the template for the marker image.
            View markView = LayoutInflater
                    .from(getActivityContext())
                    .inflate(R.layout.component_album_map_overlay_layout, mapView, false);
            ImageView ivMapLocationPic = (ImageView) markView.findViewById(R.id.iv_map_location_pic);
            TextView tvMarkImageCount = (TextView) markView.findViewById(R.id.tv_mark_image_count);
            TextView tvMarkImageCity = (TextView) markView.findViewById(R.id.tv_mark_image_city);

            tvMarkImageCount.setText(MessageFormat.format("{0}张", locationList.getPhotoNums()));
            tvMarkImageCity.setText(locationList.getName());

            // The cover is centre-cropped and then rounded with radius 10, cached on disk in all
            // forms, with the folder drawable as placeholder and error image and no transition
            // animation.
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RadiusTransformation(10.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.component_album_ic_album_photo_folder)
                    .placeholder(R.drawable.component_album_ic_album_photo_folder)
                    .dontAnimate();
            GlideHelper.getRequestManager(this).asBitmap()
                    .load(locationList.getCoverImage())
                    .apply(options)
                    .into(new BitmapImageViewTarget(ivMapLocationPic) {
                        @Override
                        public void setResource(Bitmap resource) {
                            // The marker is added only here, after the bitmap is in the ImageView,
                            // because fromView captures markView's current look. Loads finish
                            // asynchronously, so markers appear in whatever order the images
                            // arrive.
                            super.setResource(resource);
                            LatLng point = new LatLng(locationList.getLatitude(), locationList.getLongitude());
                            ivMapLocationPic.setImageBitmap(resource);
                            Overlay overlay = baiduMap.addOverlay(new MarkerOptions()
                                    .position(point)
                                    .zIndex(data.indexOf(locationList))
                                    .icon(BitmapDescriptorFactory.fromView(markView)));
                            overlays.add(overlay);
                        }
                    });
        }

        LatLng latLng;
        // Centring runs right after the loads start, without waiting for any marker. It keeps the
        // current zoom and animates over 500 ms.
        if (selectedIndex == -1) {
            latLng = new LatLng(data.get(0).getLatitude(), data.get(0).getLongitude());
        } else {
            latLng = new LatLng(data.get(selectedIndex).getLatitude(), data.get(selectedIndex).getLongitude());
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, baiduMap.getMapStatus().zoom);
        baiduMap.animateMapStatus(mapStatusUpdate, 500);
    }

    private void configureMap(MapView mapView) {
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        // Hides the map view's second child when it is an ImageView; a child of any other type
        // stays visible.
        View logoChild = mapView.getChildAt(1);
        if (logoChild instanceof ImageView) {
            logoChild.setVisibility(View.INVISIBLE);
        }
        // Zoom is limited to levels 4 through 14; the first argument is the maximum.
        mapView.getMap().setMaxAndMinZoomLevel(14, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must receive the activity's resume, pause and destroy calls; onPause and
        // onDestroy forward them the same way.
        mapView.onResume();
        // Runs on every resume, not only at creation, which is why addMarkers clears earlier
        // overlays first.
        loadLocations();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


}
