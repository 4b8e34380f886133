package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * Cloud photos of the backend stand-in, per user: media registered after their OSS upload (listed
 * by day, marked backed up by their localMark, counted against the user's space), delete to the
 * recycle bin, favourites, personal albums, auto-backup settings, and search with its history.
 * In memory only.
 */
public class PictureService {

    /**
     * Header code of an upload that does not fit in the user's space; the app's upload managers
     * then zero their free space and pause uploading.
     */
    static final String CODE_SPACE_FULL = "31014";
    /**
     * Space of a new user, in bytes (1 GB).
     */
    static final long DEFAULT_SPACE = 1024L * 1024 * 1024;
    /**
     * Album categories as albumManage/{categoryId} takes them; 3 holds the personal albums and
     * the favourites.
     */
    static final int CATEGORY_PERSONAL = 3;
    static final int[] CATEGORY_IDS = {3, 7, 9, 11};
    static final String[] CATEGORY_TITLES = {"个人相册", "共享相册", "分类相册", "智能相册"};

    static class Media {
        int id;
        String key;
        String name;
        String mimeType;
        int type;
        String width;
        String height;
        long volume;
        long duration;
        long created;
        String localMark;
        String location;
        String belongTo;
        boolean recycled;
    }

    static class Album {
        int id;
        int categoryId;
        String title;
        boolean collection;
        final Set<Integer> mediaIds = new LinkedHashSet<>();
    }

    /**
     * One user's photos.
     */
    static class Space {
        long limit = DEFAULT_SPACE;
        final List<Media> media = new ArrayList<>();
        final List<Album> albums = new ArrayList<>();
        Album favourites;
        final List<String> searchLogs = new ArrayList<>();
        int filterFlag = 1;
        int uploadFlag = 1;
        int wifiFlag = 1;

        long used() {
            long used = 0;
            for (Media m : media) {
                used += m.recycled ? 0 : m.volume;
            }
            return used;
        }

        /**
         * Media not in the recycle bin, newest first; type 0 is every type.
         */
        List<Media> live(int type) {
            List<Media> list = new ArrayList<>();
            for (Media m : media) {
                if (!m.recycled && (type == 0 || m.type == type)) {
                    list.add(m);
                }
            }
            list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
            return list;
        }
    }

    private final BackendServer server;
    /**
     * Phone of the user to the user's photos.
     */
    private final Map<String, Space> spaces = new HashMap<>();
    private int nextId = 1;

    PictureService(BackendServer server) {
        this.server = server;
        server.route("GET", "memory-api/media", this::mediaByDay);
        server.route("GET", "memory-api/media/all", this::mediaAll);
        server.route("GET", "memory-api/media/cover", this::cover);
        server.route("GET", "memory-api/media/marks", this::marks);
        server.route("GET", "memory-api/media/recycle/count", this::recycleCount);
        server.route("POST", "memory-api/media", this::addMedia);
        server.route("DELETE", "memory-api/media/batch", this::deleteMedia);
        server.route("GET", "memory-api/memberspace/freeSpace", this::freeSpace);
        server.route("GET", "memory-api/memberspace/spaceinfo", this::spaceInfo);
        server.route("GET", "memory-api/memberset/setinfo", this::settings);
        server.route("PUT", "memory-api/memberset/set", this::setSettings);
        server.route("GET", "memory-api/es/search", this::search);
        server.route("GET", "memory-api/es/getLogs", this::searchLogs);
        server.route("POST", "memory-api/es/saveLog", this::saveSearchLog);
        server.route("DELETE", "memory-api/es/delAll", this::clearSearchLogs);
        server.route("POST", "memory-api/albumManage/collection", this::collect);
        server.route("DELETE", "memory-api/albumManage/collection/cancel/{ids}", this::cancelCollect);
        server.route("GET", "memory-api/albumCategorys", this::categories);
        server.route("GET", "memory-api/albumManage/{categoryId}/list", this::albums);
        server.route("POST", "memory-api/albumManage", this::createAlbum);
        server.route("POST", "memory-api/album/saveAlbum", this::saveToAlbum);
        // The viewer and the recycle bin (unnamed/DetailHttpService).
        server.route("GET", "memory-api/media/recycle", this::recycleList);
        server.route("PUT", "memory-api/media/recycle", this::putToRecycle);
        server.route("PUT", "memory-api/media/recycle/restore", this::restore);
        server.route("PUT", "memory-api/media/recycle/restoreAll", this::restoreAll);
        server.route("DELETE", "memory-api/media/recycle", this::deleteForGood);
        server.route("DELETE", "memory-api/media/recycle/all", this::deleteAllForGood);
        server.route("DELETE", "memory-api/media/{ids}", this::deleteMediaByPath);
        server.route("GET", "memory-api/media/{id}", this::mediaDetail);
        server.route("POST", "memory-api/media/detailInfo", this::detailInfo);
    }

    /**
     * Sets the user's space in bytes; for tests, e.g. to fill it.
     */
    public synchronized void setSpaceLimit(String phone, long bytes) {
        spaceOf(phone).limit = bytes;
    }

    /**
     * How many media the user has in the cloud (not in the recycle bin); for tests.
     */
    public synchronized int mediaCount(String phone) {
        return spaceOf(phone).live(0).size();
    }

    // ---- media ----

    /**
     * A page of media grouped by day: {albumGroupList: [{dateTime, medias}], appendList}. Items of
     * the day given as dateTime (the last day the app has) go to appendList.
     */
    synchronized Object mediaByDay(Request request) throws ApiException {
        Space space = space(request);
        Long cursor = request.query("dateTime") == null ? null : dayStart(number(request, "dateTime"));
        List<Object> groups = new ArrayList<>();
        List<Object> append = new ArrayList<>();
        List<Object> medias = null;
        long groupDay = 0;
        for (Media m : page(space.live(0), request)) {
            long day = dayStart(m.created);
            if (cursor != null && day == cursor) {
                append.add(json(space, m));
                continue;
            }
            if (medias == null || day != groupDay) {
                medias = new ArrayList<>();
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("dateTime", day);
                group.put("medias", medias);
                groups.add(group);
                groupDay = day;
            }
            medias.add(json(space, m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumGroupList", groups);
        data.put("appendList", append);
        return data;
    }

    /**
     * A flat page of media, {list}; type "" is all, "1" pictures, "2" videos.
     */
    synchronized Object mediaAll(Request request) throws ApiException {
        Space space = space(request);
        String type = request.query("type");
        List<Object> list = new ArrayList<>();
        for (Media m : page(space.live(type == null || type.isEmpty() ? 0 : (int) number(request, "type")), request)) {
            list.add(json(space, m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    /**
     * {count, url}: the number of media and the URL of the newest.
     */
    synchronized Object cover(Request request) throws ApiException {
        List<Media> live = space(request).live(0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", live.size());
        data.put("url", live.isEmpty() ? null : url(live.get(0)));
        return data;
    }

    /**
     * {localMarks: [{id, localMark}]} of the media in the cloud.
     */
    synchronized Object marks(Request request) throws ApiException {
        List<Object> marks = new ArrayList<>();
        for (Media m : space(request).live(0)) {
            if (m.localMark != null && !m.localMark.isEmpty()) {
                Map<String, Object> mark = new LinkedHashMap<>();
                mark.put("id", m.id);
                mark.put("localMark", m.localMark);
                marks.add(mark);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("localMarks", marks);
        return data;
    }

    synchronized Object recycleCount(Request request) throws ApiException {
        int count = 0;
        for (Media m : space(request).media) {
            count += m.recycled ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mediaCount", count);
        return data;
    }

    /**
     * Registers an uploaded OSS object (url) as the user's media; answers {id}. Media with a
     * localMark already in the cloud answers the id it has.
     */
    synchronized Object addMedia(Request request) throws ApiException {
        Space space = space(request);
        String key = objectKey(request.field("url"));
        byte[] bytes = key == null ? null : server.oss().object(key);
        if (bytes == null) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "文件未上传");
        }
        String localMark = request.field("localMark");
        for (Media m : space.live(0)) {
            if (localMark != null && !localMark.isEmpty() && localMark.equals(m.localMark)) {
                return idData(m.id);
            }
        }
        if (space.used() + bytes.length > space.limit) {
            throw new ApiException(CODE_SPACE_FULL, "云空间已满");
        }
        Media m = new Media();
        m.id = nextId++;
        m.key = key;
        m.volume = bytes.length;
        m.mimeType = request.field("mimeType");
        m.type = (int) longField(request, "type");
        if (m.type == 0) {
            m.type = m.mimeType != null && m.mimeType.startsWith("video") ? 2 : 1;
        }
        m.name = request.field("name");
        if (m.name == null || m.name.isEmpty()) {
            m.name = key.substring(key.lastIndexOf('/') + 1).replaceFirst("\\.[^.]*$", "");
        }
        m.width = request.field("width");
        m.height = request.field("height");
        m.duration = longField(request, "duration");
        m.created = longField(request, "localCreated");
        if (m.created <= 0) {
            m.created = System.currentTimeMillis();
        }
        m.localMark = localMark;
        m.location = request.field("location");
        m.belongTo = request.field("belongTo");
        space.media.add(m);
        return idData(m.id);
    }

    /**
     * Body {ids: "5,9"}: the media go to the recycle bin and free their space.
     */
    synchronized Object deleteMedia(Request request) throws ApiException {
        for (Media m : find(space(request), request.field("ids"))) {
            m.recycled = true;
        }
        return null;
    }

    // ---- space and settings ----

    /**
     * {freeSpace}: bytes left, 0 when full.
     */
    synchronized Object freeSpace(Request request) throws ApiException {
        Space space = space(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("freeSpace", Math.max(0, space.limit - space.used()));
        return data;
    }

    synchronized Object spaceInfo(Request request) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        Space space = spaceOf(user.phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nike", user.nike);
        data.put("image", user.image);
        data.put("space", size(space.limit));
        data.put("surplusSpace", size(Math.max(0, space.limit - space.used())));
        data.put("photoNum", space.live(0).size());
        data.put("bindNum", 0);
        data.put("isVip", server.vip().isVip(user.phone));
        return data;
    }

    synchronized Object settings(Request request) throws ApiException {
        Space space = space(request);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("filterFlag", space.filterFlag);
        data.put("uploadFlag", space.uploadFlag);
        data.put("wifiFlag", space.wifiFlag);
        return data;
    }

    /**
     * Query filterFlag, uploadFlag, wifiFlag: 1 off, 2 on.
     */
    synchronized Object setSettings(Request request) throws ApiException {
        Space space = space(request);
        int filter = flag(request, "filterFlag");
        int upload = flag(request, "uploadFlag");
        int wifi = flag(request, "wifiFlag");
        space.filterFlag = filter;
        space.uploadFlag = upload;
        space.wifiFlag = wifi;
        return null;
    }

    /**
     * The user's {filterFlag, uploadFlag, wifiFlag} as memberset/set saved them; for tests.
     */
    public synchronized int[] settings(String phone) {
        Space space = spaceOf(phone);
        return new int[]{space.filterFlag, space.uploadFlag, space.wifiFlag};
    }

    // ---- search ----

    /**
     * {total, list}: media whose name contains the keyword or whose day is the keyword's date
     * (2024, 2024-05, 2024-05-17, 2024/5/17, 20240517, 2024年5月17日).
     */
    synchronized Object search(Request request) throws ApiException {
        Space space = space(request);
        String keyword = request.query("keyword") == null ? "" : request.query("keyword").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "请输入关键字");
        }
        int[] date = date(keyword);
        List<Media> found = new ArrayList<>();
        for (Media m : space.live(0)) {
            if (m.name.toLowerCase(Locale.ROOT).contains(keyword) || (date != null && sameDate(m.created, date))) {
                found.add(m);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Media m : page(found, request)) {
            list.add(json(space, m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("list", list);
        return data;
    }

    /**
     * [{content}], newest first.
     */
    synchronized Object searchLogs(Request request) throws ApiException {
        List<Object> logs = new ArrayList<>();
        for (String content : space(request).searchLogs) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("content", content);
            logs.add(log);
        }
        return logs;
    }

    synchronized Object saveSearchLog(Request request) throws ApiException {
        Space space = space(request);
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "搜索内容为空");
        }
        space.searchLogs.remove(content.trim());
        space.searchLogs.add(0, content.trim());
        return null;
    }

    synchronized Object clearSearchLogs(Request request) throws ApiException {
        space(request).searchLogs.clear();
        return null;
    }

    // ---- favourites and albums ----

    /**
     * Body: the media as a JSON array of {id, ...}; they join the favourites album.
     */
    synchronized Object collect(Request request) throws ApiException {
        Space space = space(request);
        StringBuilder ids = new StringBuilder();
        try {
            JsonElement body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
            for (JsonElement item : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                ids.append(item.getAsJsonObject().get("id").getAsInt()).append(',');
            }
        } catch (JsonParseException | IllegalStateException | NullPointerException | NumberFormatException e) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "请求内容须为带 id 的文件列表");
        }
        for (Media m : find(space, ids.toString())) {
            favourites(space).mediaIds.add(m.id);
        }
        return null;
    }

    synchronized Object cancelCollect(Request request) throws ApiException {
        Space space = space(request);
        for (Media m : find(space, request.param("ids"))) {
            favourites(space).mediaIds.remove(m.id);
        }
        return null;
    }

    /**
     * [{id, title}] of the album categories.
     */
    synchronized Object categories(Request request) throws ApiException {
        space(request);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CATEGORY_IDS.length; i++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("id", CATEGORY_IDS[i]);
            category.put("title", CATEGORY_TITLES[i]);
            list.add(category);
        }
        return list;
    }

    /**
     * The user's albums of the category: [{id, title, coverUrl, photoNums, collection,
     * createdType, isCloudSync}].
     */
    synchronized Object albums(Request request) throws ApiException {
        Space space = space(request);
        int categoryId = category(request.param("categoryId"));
        if (categoryId == CATEGORY_PERSONAL) {
            favourites(space);
        }
        List<Object> list = new ArrayList<>();
        for (Album album : space.albums) {
            if (album.categoryId == categoryId) {
                list.add(albumJson(space, album));
            }
        }
        return list;
    }

    /** {id, title, coverUrl, photoNums, …}: an album as the album list answers it. */
    private Map<String, Object> albumJson(Space space, Album album) {
        List<Media> media = new ArrayList<>();
        for (Media m : space.live(0)) {
            if (album.mediaIds.contains(m.id)) {
                media.add(m);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", album.id);
        json.put("title", album.title);
        json.put("coverUrl", media.isEmpty() ? null : url(media.get(0)));
        json.put("photoNums", media.size());
        json.put("collection", album.collection);
        json.put("createdType", 0);
        json.put("isCloudSync", 0);
        return json;
    }

    /**
     * Body {albumCategoryId, title}; answers {id} of the new album.
     */
    synchronized Object createAlbum(Request request) throws ApiException {
        Space space = space(request);
        String title = request.field("title");
        int categoryId = category(request.field("albumCategoryId"));
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "相册名称不能为空");
        }
        Album album = new Album();
        album.id = nextId++;
        album.categoryId = categoryId;
        album.title = title.trim();
        space.albums.add(album);
        return idData(album.id);
    }

    /**
     * Body {manageId, albums: [{id}]}: the media join the album.
     */
    synchronized Object saveToAlbum(Request request) throws ApiException {
        Space space = space(request);
        long manageId = longField(request, "manageId");
        Album album = null;
        for (Album a : space.albums) {
            if (a.id == manageId) {
                album = a;
            }
        }
        if (album == null) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个相册");
        }
        StringBuilder ids = new StringBuilder();
        JsonElement albums = request.json().get("albums");
        if (albums != null && albums.isJsonArray()) {
            for (JsonElement item : albums.getAsJsonArray()) {
                JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("id") : null;
                ids.append(id == null || !id.isJsonPrimitive() ? "" : id.getAsString()).append(',');
            }
        }
        for (Media m : find(space, ids.toString())) {
            album.mediaIds.add(m.id);
        }
        return null;
    }

    // ---- viewer and recycle bin ----

    /**
     * A page of the recycle bin grouped by day: {albumGroupList: [{date: "yyyy-MM-dd", medias}],
     * pageNum, appendList}.
     */
    synchronized Object recycleList(Request request) throws ApiException {
        Space space = space(request);
        List<Object> groups = new ArrayList<>();
        List<Object> medias = null;
        String groupDate = null;
        for (Media m : page(recycled(space), request)) {
            String date = String.format(Locale.ROOT, "%tF", m.created);
            if (!date.equals(groupDate)) {
                medias = new ArrayList<>();
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("date", date);
                group.put("medias", medias);
                groups.add(group);
                groupDate = date;
            }
            medias.add(json(space, m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumGroupList", groups);
        data.put("pageNum", number(request, "pageNum"));
        data.put("appendList", new ArrayList<>());
        return data;
    }

    /**
     * Body {mediaIds: ["5"]}: the media go to the recycle bin.
     */
    synchronized Object putToRecycle(Request request) throws ApiException {
        Space space = space(request);
        for (Media m : find(space.live(0), mediaIds(request))) {
            m.recycled = true;
        }
        return null;
    }

    synchronized Object restore(Request request) throws ApiException {
        Space space = space(request);
        for (Media m : find(recycled(space), mediaIds(request))) {
            m.recycled = false;
        }
        return null;
    }

    synchronized Object restoreAll(Request request) throws ApiException {
        for (Media m : recycled(space(request))) {
            m.recycled = false;
        }
        return null;
    }

    /**
     * Body {mediaIds}: the media leave the recycle bin and the albums for good.
     */
    synchronized Object deleteForGood(Request request) throws ApiException {
        Space space = space(request);
        remove(space, find(recycled(space), mediaIds(request)));
        return null;
    }

    synchronized Object deleteAllForGood(Request request) throws ApiException {
        Space space = space(request);
        remove(space, recycled(space));
        return null;
    }

    /**
     * The viewer's delete of one cloud picture: to the recycle bin, as media/batch does.
     */
    synchronized Object deleteMediaByPath(Request request) throws ApiException {
        for (Media m : find(space(request), request.param("ids"))) {
            m.recycled = true;
        }
        return null;
    }

    synchronized Object mediaDetail(Request request) throws ApiException {
        Space space = space(request);
        return json(space, find(space, request.param("id")).get(0));
    }

    /**
     * Body {ids: "5,9"}: [{id, localMark, collected}] of the media.
     */
    synchronized Object detailInfo(Request request) throws ApiException {
        Space space = space(request);
        List<Object> list = new ArrayList<>();
        for (Media m : find(space, request.field("ids"))) {
            Map<String, Object> json = json(space, m);
            json.keySet().retainAll(java.util.Arrays.asList("id", "localMark", "collected"));
            list.add(json);
        }
        return list;
    }

    /**
     * Media in the recycle bin, newest first.
     */
    private static List<Media> recycled(Space space) {
        List<Media> list = new ArrayList<>();
        for (Media m : space.media) {
            if (m.recycled) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
        return list;
    }

    private void remove(Space space, List<Media> gone) {
        for (Media m : gone) {
            space.media.remove(m);
            for (Album album : space.albums) {
                album.mediaIds.remove(m.id);
            }
        }
    }

    /**
     * The body's mediaIds joined with commas.
     */
    private static String mediaIds(Request request) throws ApiException {
        StringBuilder ids = new StringBuilder();
        JsonElement list = request.json().get("mediaIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.append(id.isJsonPrimitive() ? id.getAsString() : "").append(',');
            }
        }
        return ids.toString();
    }

    // ---- helpers ----

    private Space space(Request request) throws ApiException {
        return spaceOf(server.accounts().requireUser(request).phone);
    }

    private Space spaceOf(String phone) {
        return spaces.computeIfAbsent(phone, p -> new Space());
    }

    private Album favourites(Space space) {
        if (space.favourites == null) {
            space.favourites = new Album();
            space.favourites.id = nextId++;
            space.favourites.categoryId = CATEGORY_PERSONAL;
            space.favourites.title = "我的收藏";
            space.favourites.collection = true;
            space.albums.add(0, space.favourites);
        }
        return space.favourites;
    }

    /**
     * The user's media of the comma separated ids; refused when empty or when one is not the
     * user's media.
     */
    private List<Media> find(Space space, String ids) throws ApiException {
        return find(space.live(0), ids);
    }

    /**
     * The media of the list with the comma separated ids, refused as find(Space, String) does.
     */
    private static List<Media> find(List<Media> media, String ids) throws ApiException {
        List<Media> found = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Media match = null;
            for (Media m : media) {
                if (String.valueOf(m.id).equals(id.trim())) {
                    match = m;
                }
            }
            if (match == null) {
                throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个文件：" + id.trim());
            }
            found.add(match);
        }
        if (found.isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有选择文件");
        }
        return found;
    }

    /**
     * The media as the app's MemoryMediaInfoBean reads it.
     */
    private Map<String, Object> json(Space space, Media m) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", m.id);
        json.put("url", url(m));
        json.put("thumbUrl", url(m));
        json.put("name", m.name);
        json.put("mimeType", m.mimeType);
        json.put("type", m.type);
        json.put("width", m.width == null ? "" : m.width);
        json.put("height", m.height == null ? "" : m.height);
        // The app counts volume in thousands of bytes (its media loader's size / 1000), as its size
        // limits read it.
        json.put("volume", m.volume / 1000);
        json.put("duration", m.duration);
        json.put("localCreated", m.created);
        json.put("localMark", m.localMark);
        json.put("location", m.location);
        json.put("belongTo", m.belongTo);
        json.put("collected", space.favourites != null && space.favourites.mediaIds.contains(m.id) ? 1 : 0);
        return json;
    }

    /**
     * The OSS URL of the media's object on this server.
     */
    private String url(Media m) {
        return server.baseUrl() + "/" + OssStore.BUCKET + "/" + m.key;
    }

    /**
     * The object key of an OSS URL of this server's bucket (cdn + "/" + key), or null.
     */
    private static String objectKey(String url) {
        try {
            String path = url == null ? null : new URI(url).getPath();
            String prefix = "/" + OssStore.BUCKET + "/";
            return path != null && path.startsWith(prefix) ? path.substring(prefix.length()) : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static Map<String, Object> idData(int id) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        return data;
    }

    private static <T> List<T> page(List<T> all, Request request) throws ApiException {
        int pageNum = (int) number(request, "pageNum");
        int pageSize = (int) number(request, "pageSize");
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "页码和每页条数须为正数");
        }
        int from = (int) Math.min(all.size(), (long) (pageNum - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static long number(Request request, String name) throws ApiException {
        try {
            return Long.parseLong(request.query(name));
        } catch (NumberFormatException e) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, name + " must be a number");
        }
    }

    /**
     * A number member of the JSON body, 0 when absent or no number.
     */
    private static long longField(Request request, String name) throws ApiException {
        try {
            String value = request.field(name);
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return 0;
        }
    }

    private static int flag(Request request, String name) throws ApiException {
        String value = request.query(name);
        if (!"1".equals(value) && !"2".equals(value)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, name + " must be 1 or 2");
        }
        return Integer.parseInt(value);
    }

    private static int category(String id) throws ApiException {
        for (int known : CATEGORY_IDS) {
            if (String.valueOf(known).equals(id)) {
                return known;
            }
        }
        throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这个相册分类：" + id);
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * {year, month, day} of a date keyword (month and day 0 when not given), or null.
     */
    private static int[] date(String keyword) {
        String text = keyword.matches("\\d{8}")
                ? keyword.substring(0, 4) + "-" + keyword.substring(4, 6) + "-" + keyword.substring(6)
                : keyword.replaceAll("[年月/.]", "-").replace("日", "");
        if (!text.matches("\\d{4}(-\\d{1,2}){0,2}-?")) {
            return null;
        }
        String[] parts = text.split("-");
        int[] date = new int[3];
        for (int i = 0; i < parts.length; i++) {
            date[i] = Integer.parseInt(parts[i]);
        }
        return date;
    }

    private static boolean sameDate(long millis, int[] date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR) == date[0]
                && (date[1] == 0 || calendar.get(Calendar.MONTH) + 1 == date[1])
                && (date[2] == 0 || calendar.get(Calendar.DAY_OF_MONTH) == date[2]);
    }

    private static String size(long bytes) {
        return bytes >= 1024L * 1024 * 1024 ? String.format(Locale.ROOT, "%.2fGB", bytes / (1024.0 * 1024 * 1024))
                : String.format(Locale.ROOT, "%.2fMB", bytes / (1024.0 * 1024));
    }

    /**
     * Ids of the user's favourites, in the order they were added; for tests.
     */
    public synchronized List<Integer> favouriteIds(String phone) {
        Space space = spaceOf(phone);
        return space.favourites == null ? new ArrayList<>() : new ArrayList<>(space.favourites.mediaIds);
    }

    /**
     * How many media the user has in the recycle bin; for tests.
     */
    public synchronized int recycledCount(String phone) {
        return recycled(spaceOf(phone)).size();
    }

    /**
     * The user's media in the cloud as the app reads them (id, url, localMark, ...), newest first;
     * for tests.
     */
    public synchronized List<Map<String, Object>> liveMedia(String phone) {
        Space space = spaceOf(phone);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Media m : space.live(0)) {
            list.add(json(space, m));
        }
        return list;
    }

    /**
     * Adds bytes to the user's space (a VIP good granted by VipService).
     */
    synchronized void addSpace(String phone, long bytes) {
        spaceOf(phone).limit += bytes;
    }

    // ---- read and written by the album service (AlbumService) ----

    synchronized List<Album> albumsOf(String phone) {
        return spaceOf(phone).albums;
    }

    /** The user's album with that id as the album list answers it, or null (for the frame sync). */
    synchronized Map<String, Object> albumOf(String phone, int id) {
        for (Album album : spaceOf(phone).albums) {
            if (album.id == id) {
                return albumJson(spaceOf(phone), album);
            }
        }
        return null;
    }

    /**
     * The user's media not in the recycle bin, newest first.
     */
    synchronized List<Media> liveMediaOf(String phone) {
        return spaceOf(phone).live(0);
    }

    /**
     * The live media of that id in any user's space, or null.
     */
    synchronized Media mediaById(int id) {
        for (Space space : spaces.values()) {
            for (Media m : space.live(0)) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        return null;
    }

    /** {type, url, thumbUrl} of a medium of the user in the cloud, or null; for the device service. */
    public synchronized Map<String, Object> mediaInfo(String phone, int id) {
        for (Media m : spaceOf(phone).live(0)) {
            if (m.id == id) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("type", m.type);
                info.put("url", url(m));
                info.put("thumbUrl", url(m));
                return info;
            }
        }
        return null;
    }

    synchronized Map<String, Object> mediaJson(String phone, Media m) {
        return json(spaceOf(phone), m);
    }

    String mediaUrl(Media m) {
        return url(m);
    }

    synchronized int newId() {
        return nextId++;
    }

    /**
     * A picture the user backed up before (for tests): its file name, time taken and location
     * "longitude,latitude"; answers its id.
     */
    public synchronized int addPicture(String phone, String name, long created, String location) {
        Media m = new Media();
        m.id = nextId++;
        m.key = phone + "/" + name;
        m.name = name.replaceFirst("\\.[^.]*$", "");
        m.mimeType = "image/jpeg";
        m.type = 1;
        m.volume = 2048;
        m.created = created;
        m.localMark = "/sdcard/DCIM/Camera/" + name + ";2";
        m.location = location;
        spaceOf(phone).media.add(m);
        return m.id;
    }

    /** Ids of the user's media in the cloud, newest first; for tests. */
    public synchronized List<Integer> mediaIds(String phone) {
        List<Integer> ids = new ArrayList<>();
        for (Media m : spaceOf(phone).live(0)) {
            ids.add(m.id);
        }
        return ids;
    }

    /** A copy of another user's medium in the user's cloud (a shared picture saved); answers its id. */
    synchronized int copyMedia(String phone, Media from) throws ApiException {
        Space space = spaceOf(phone);
        if (space.used() + from.volume > space.limit) {
            throw new ApiException(CODE_SPACE_FULL, "云空间已满");
        }
        Media m = new Media();
        m.id = nextId++;
        m.key = from.key;
        m.name = from.name;
        m.mimeType = from.mimeType;
        m.type = from.type;
        m.width = from.width;
        m.height = from.height;
        m.volume = from.volume;
        m.duration = from.duration;
        m.created = from.created;
        m.localMark = from.localMark;
        m.location = from.location;
        space.media.add(m);
        return m.id;
    }
}
