/*
 * The constructor binds each backend path to a synchronized handler, and every handler except the
 * banner list goes through the caller's own list, which is made empty on first use. Wallpaper ids
 * come from one counter shared by all users. Lookups and deletes compare those ids as strings.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * Wallpapers of the backend stand-in: the fixed wallpaper categories of the banner list, and each
 * user's own wallpapers (saved from a cloud picture, renamed, fetched, deleted). In memory only.
 */
public class WallpaperService {

    static final String CODE_NO_WALLPAPER = "3001";
    static final String[] CATEGORIES = {"风景", "家人", "节日"};

    private final BackendServer server;
    /** Phone of the user to the user's wallpapers, newest last. */
    private final Map<String, List<Map<String, Object>>> wallpapers = new LinkedHashMap<>();
    private int nextId = 1;

    WallpaperService(BackendServer server) {
        this.server = server;
        server.route("GET", "memory-api/wallpaper/bannerList", this::banners);
        server.route("POST", "memory-api/wallpaper/getUploadList", this::uploads);
        server.route("POST", "memory-api/wallpaper/saveWallpaper", this::save);
        server.route("POST", "memory-api/wallpaper/updateWallpaper", this::update);
        server.route("GET", "memory-api/wallpaper/getWallpaper", r -> find(r, r.query("wallpaperId")));
        server.route("DELETE", "memory-api/wallpaper/batchDeleteWallpaper", this::delete);
    }

    private List<Map<String, Object>> mine(Request r) throws ApiException {
        return wallpapers.computeIfAbsent(server.accounts().requireUser(r).phone, p -> new ArrayList<>());
    }

    synchronized Object banners(Request r) throws ApiException {
        server.accounts().requireUser(r);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("id", i + 1);
            type.put("title", CATEGORIES[i]);
            type.put("image", null);
            list.add(type);
        }
        return list;
    }

    /** Newest first, a page of {pageNumber, pageSize}. */
    synchronized Object uploads(Request r) throws ApiException {
        List<Map<String, Object>> all = new ArrayList<>(mine(r));
        java.util.Collections.reverse(all);
        int page = Math.max(1, r.json().has("pageNumber") ? r.json().get("pageNumber").getAsInt() : 1);
        int size = Math.max(1, r.json().has("pageSize") ? r.json().get("pageSize").getAsInt() : 20);
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    synchronized Object save(Request r) throws ApiException {
        String image = r.field("image");
        String title = r.field("title");
        if (image == null || image.isEmpty() || title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "壁纸需要图片和名称");
        }
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("wallpaperId", String.valueOf(nextId++));
        w.put("image", image);
        w.put("thumbImg", r.field("thumbImg"));
        w.put("title", title.trim());
        w.put("content", r.field("content"));
        w.put("videoType", r.json().has("videoType") ? r.json().get("videoType").getAsInt() : 0);
        w.put("examine", 1);
        mine(r).add(w);
        return w.get("wallpaperId");
    }

    synchronized Object find(Request r, String id) throws ApiException {
        for (Map<String, Object> w : mine(r)) {
            if (w.get("wallpaperId").equals(id)) {
                return w;
            }
        }
        throw new ApiException(CODE_NO_WALLPAPER, "没有这张壁纸");
    }

    @SuppressWarnings("unchecked")
    synchronized Object update(Request r) throws ApiException {
        Map<String, Object> w = (Map<String, Object>) find(r, r.field("wallpaperId"));
        String title = r.field("title");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "壁纸需要名称");
        }
        w.put("title", title.trim());
        w.put("content", r.field("content"));
        return w;
    }

    /** ids: comma separated. */
    synchronized Object delete(Request r) throws ApiException {
        String ids = r.query("ids");
        List<String> gone = ids == null ? new ArrayList<>() : java.util.Arrays.asList(ids.split(","));
        mine(r).removeIf(w -> gone.contains(w.get("wallpaperId")));
        return new LinkedHashMap<>();
    }

    /** Names of the user's wallpapers, oldest first; for tests. */
    public synchronized List<String> titlesOf(String phone) {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> w : wallpapers.getOrDefault(phone, new ArrayList<>())) {
            titles.add((String) w.get("title"));
        }
        return titles;
    }
}
