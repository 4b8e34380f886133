/*
 * Turns the first item chosen in the viewer into a frame wallpaper. initData parses the
 * "choice_data" JSON list, keeps its first item in media and previews its url, and closes the page
 * when there is no usable item. save builds a SaveWallpaperReq from media and the two text fields
 * and refuses an empty title. It sends the request with the save button disabled, and on success
 * it opens WallPaperManageActivity and closes this page. Failures keep the page open with a toast.
 */
package com.galmelix.iot.component.wallpaper.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmelix.iot.component.wallpaper.R;
import com.galmelix.iot.component.wallpaper.base.BaseAct;
import com.galmelix.iot.component.wallpaper.base.WallpaperHttpResult;
import com.galmelix.iot.component.wallpaper.http.api.SaveWallpaperApi;
import com.galmelix.iot.component.wallpaper.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.component.wallpaper.model.request.SaveWallpaperReq;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.ImageLoaderManager;
import unnamed.ToastUtil2;
import unnamed.WallpaperApi;

/**
 * Sets a cloud picture or video of the viewer as a frame wallpaper: the route's "choice_data"
 * (the viewer's items as JSON) is shown, the user names it and saves it (saveWallpaper), then the
 * wallpaper list opens.
 */
@Page("PushWallpaperActivity")
public class PushWallpaperActivity extends BaseAct {

    /**
     * Set only by initData from the first chosen item; save reads it, so save depends on initData
     * having accepted an item.
     */
    public MemoryMediaInfoBean media;
    public EditText titleEdt;
    public EditText contentEdt;

    public PushWallpaperActivity() {
        super(R.layout.component_wallpaper_activity_push);
    }

    @Override
    public void initView() {
        titleEdt = findViewById(R.id.titleEdt);
        contentEdt = findViewById(R.id.contentEdt);
        findViewById(R.id.saveTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("choice_data");
        // An empty or missing extra gives null here, which the check below treats like an empty
        // list.
        List<MemoryMediaInfoBean> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<MemoryMediaInfoBean>>fromJson(json, new TypeToken<List<MemoryMediaInfoBean>>() {
                }.getType());
        // A list whose first item has no url is refused just like an empty list: a toast, then the
        // page closes.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).url)) {
            ToastUtil2.show(getString(R.string.component_wallpaper_no_picture));
            finish();
            return;
        }
        // Later items of the list are ignored; only the first becomes the wallpaper.
        media = list.get(0);
        ImageLoaderManager.getInstance().load(media.url).into((ImageView) findViewById(R.id.previewImg));
    }

    private void save() {
        SaveWallpaperReq req = new SaveWallpaperReq();
        req.image = media.url;
        // The same url serves as both picture and thumbnail.
        req.thumbImg = media.url;
        // Both texts are trimmed, so a title of only spaces counts as empty and is refused below.
        req.title = titleEdt.getText().toString().trim();
        req.content = contentEdt.getText().toString().trim();
        // Media type 2 is sent as videoType 1 and any other type as 0.
        req.videoType = media.type == 2 ? 1 : 0;
        if (TextUtils.isEmpty(req.title)) {
            ToastUtil2.show(getString(R.string.component_wallpaper_title_empty));
            return;
        }
        // Disabled before the request so repeated taps cannot send it twice; onAfter enables it
        // again.
        findViewById(R.id.saveTv).setEnabled(false);
        HttpEngine.getInstance(WallpaperApi.class).doHttpRequest(new SaveWallpaperApi(req), new HttpRequestListener<WallpaperHttpResult>() {
            @Override
            public void onSuccess(WallpaperHttpResult result, String apiUrl) {
                ToastUtil2.show(getString(R.string.component_wallpaper_saved));
                // On success the user lands on the list of their wallpapers, and this page closes.
                startActivity(new Intent(PushWallpaperActivity.this, WallPaperManageActivity.class));
                finish();
            }

            @Override
            public void onFailed(WallpaperHttpResult result, String apiUrl) {
                // Shows the message from the response header, or null when the result or its
                // header is missing.
                ToastUtil2.show(result == null || result.resHeader == null ? null : result.resHeader.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                // A network error gets a fixed message; the page stays open so the user can save
                // again.
                ToastUtil2.show(getString(R.string.component_wallpaper_net_error));
            }

            @Override
            public void onAfter() {
                findViewById(R.id.saveTv).setEnabled(true);
            }
        });
    }
}
