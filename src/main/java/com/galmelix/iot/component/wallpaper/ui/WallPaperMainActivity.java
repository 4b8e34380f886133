/*
 * Shows the wallpaper categories and the way to the user's own wallpapers. initView binds the row
 * container and opens WallPaperManageActivity on a tap of myWallpaperTv. initData asks
 * GetTypeListApi for the categories and, on success, rebuilds the container with one plain text
 * row per category title. A failed answer toasts the server message and a network error a fixed
 * text, leaving any existing rows as they are.
 */
package com.galmelix.iot.component.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.iot.component.wallpaper.R;
import com.galmelix.iot.component.wallpaper.base.BaseAct;
import com.galmelix.iot.component.wallpaper.base.WallpaperHttpResult;
import com.galmelix.iot.component.wallpaper.http.api.GetTypeListApi;
import com.galmelix.iot.component.wallpaper.model.response.TypeBean;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.annotation.Page;

import java.util.List;

import unnamed.ToastUtil2;
import unnamed.WallpaperApi;

/**
 * The wallpaper page of "Me": the wallpaper categories of the banner list (bannerList) and the way
 * to the user's own wallpapers (WallPaperManageActivity).
 */
@Page("WallPaperMainActivity")
public class WallPaperMainActivity extends BaseAct {

    /**
     * Container filled with one TextView per category in onSuccess.
     */
    public LinearLayout bannerLl;

    public WallPaperMainActivity() {
        super(R.layout.component_wallpaper_activity_main);
    }

    @Override
    public void initView() {
        bannerLl = findViewById(R.id.bannerLl);
        findViewById(R.id.myWallpaperTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WallPaperMainActivity.this, WallPaperManageActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // Fetched once per initData; the rows show only after the answer arrives.
        HttpEngine.getInstance(WallpaperApi.class).doHttpRequest(new GetTypeListApi(), new HttpRequestListener<WallpaperHttpResult<List<TypeBean>>>() {
            @Override
            public void onSuccess(WallpaperHttpResult<List<TypeBean>> result, String apiUrl) {
                // Clears old rows first, so a repeated load replaces the list instead of adding to
                // it.
                bannerLl.removeAllViews();
                // Null data leaves the container empty without a message.
                if (result.getData() != null) {
                    for (TypeBean type : result.getData()) {
                        TextView row = new TextView(WallPaperMainActivity.this);
                        // Only the title is shown; the category's id and image are not used by
                        // these rows.
                        row.setText(type.title);
                        // Padding values here are raw pixels, so its size on screen changes with
                        // display density.
                        row.setPadding(24, 24, 24, 24);
                        bannerLl.addView(row);
                    }
                }
            }

            @Override
            public void onFailed(WallpaperHttpResult<List<TypeBean>> result, String apiUrl) {
                // The message comes from the response header; a missing result or header gives a
                // null message.
                ToastUtil2.show(result == null || result.resHeader == null ? null : result.resHeader.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                // A network error shows a fixed message and keeps any rows already shown.
                ToastUtil2.show(getString(R.string.component_wallpaper_net_error));
            }
        });
    }
}
