/*
 * Registers three wallpaper page classes for "WallpaperComponent", each keyed by its class's
 * simple name written as a literal string. getPages builds a new HashMap on each call and returns
 * it.
 */
package com.galmelix.iot.iapp.router.wallpaper;

import com.galmelix.iot.component.wallpaper.ui.PushWallpaperActivity;
import com.galmelix.iot.component.wallpaper.ui.WallPaperMainActivity;
import com.galmelix.iot.component.wallpaper.ui.WallPaperManageActivity;
import com.galmelix.iot.iapp.br.PageInject;
import com.galmelix.iot.iapp.br.annotation.Inject;

import java.util.HashMap;
import java.util.Map;

@Inject
public class com$$boe$$iot$$iapp$$router$$wallpaper$$PageInject implements PageInject {
    @Override
    public Map<String, Class<?>> getPages() {
        Map<String, Class<?>> pageMap = new HashMap<>();
        // A HashMap keeps no insertion order, so the entries may not come back in the order they
        // are put.
        pageMap.put("WallPaperManageActivity", WallPaperManageActivity.class);
        pageMap.put("WallPaperMainActivity", WallPaperMainActivity.class);
        pageMap.put("PushWallpaperActivity", PushWallpaperActivity.class);

        return pageMap;
    }

    @Override
    public String getComponentName() {
        return "WallpaperComponent";
    }
}
