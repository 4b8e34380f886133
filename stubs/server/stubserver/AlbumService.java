package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import stubserver.AccountService.User;
import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;
import stubserver.PictureService.Album;
import stubserver.PictureService.Media;

/**
 * Albums of the backend stand-in, on the picture service's per-user albums and media: personal
 * albums (rename, delete, detail by day, remove pictures), shared albums (members by invitation,
 * the invitation messages, upload permission, leave, remove a member, cover, pictures by upload),
 * stories (one a day that has pictures, less those taken out of it and with those added to it),
 * places (pictures with the same location), and people and things: face and object recognition
 * are not rebuilt; recognition.tsv assigns pictures to person and thing groups by file name, and
 * these records are renamed, starred, merged, listed and suggested to the search page with the
 * places.
 * In memory only.
 */
public class AlbumService {
    static final int CATEGORY_PERSONAL = 3;
    static final int CATEGORY_SHARE = 7;
    /** Story albums of the detail screen. */
    static final int TYPE_STORY = 5;
    static final String CODE_NOT_MEMBER = "alb001";
    static final String CODE_NO_PERMISSION = "alb002";
    static final String CODE_NOT_OWNER = "alb003";
    static final String CODE_NOT_REGISTERED = "alb004";

    /** A shared album's members (the owner is one), their upload permission and who added what. */
    static class Shared {
        String owner;
        int permission = 1;
        final Set<String> members = new LinkedHashSet<>();
        final Map<Integer, String> addedBy = new HashMap<>();
        final Map<Integer, Long> addedAt = new HashMap<>();
        /** When each member last listed the album's pictures. */
        final Map<String, Long> seenAt = new HashMap<>();
        String cover;
    }

    /** An invitation to a shared album, as the invited user's message list shows it. */
    static class Invite {
        int id;
        int albumId;
        String from;
        String to;
        String response;
        long created;
    }

    /** A like or comment of a member on a shared album's picture (the media id). */
    static class Note {
        int id;
        int albumId;
        int mediaId;
        String by;
        String content;
        long created;
    }

    /** A person or thing group of one user: the file-name keys of its pictures. */
    static class Group {
        int id;
        String kind;
        String title;
        int star;
        Integer cover;
        final Set<String> keys = new LinkedHashSet<>();
        final Set<Integer> removed = new LinkedHashSet<>();
    }

    /** A place: the pictures taken at one point. */
    static class Place {
        int id;
        double latitude;
        double longitude;
        final List<Media> media = new ArrayList<>();
    }

    private final BackendServer server;
    private final Map<Integer, Shared> shared = new HashMap<>();
    private final List<Invite> invites = new ArrayList<>();
    private final Map<String, List<Group>> groups = new HashMap<>();
    private final List<Note> likes = new ArrayList<>();
    private final List<Note> comments = new ArrayList<>();
    /** "phone mediaId" of a shared picture to the id of the copy the member saved to his cloud. */
    private final Map<String, Integer> saved = new HashMap<>();
    /** Comment ids apart from the community's, which share the comment/{id} delete path. */
    private int nextNoteId = 500_000_000;
    /** "phone day mediaId" of a picture added to a story (true) or taken out of it (false). */
    private final Map<String, Boolean> storyEdits = new HashMap<>();
    /** recognition.tsv: kind, file-name key, group title. */
    private final List<String[]> rules = new ArrayList<>();

    AlbumService(BackendServer server) {
        this.server = server;
        loadRules();
        server.route("GET", "memory-api/albumManage/{categoryId}/list", this::albums);
        server.route("GET", "memory-api/albumManage/{categoryId}/page", this::albumPage);
        server.route("PUT", "memory-api/albumManage/{id}", this::rename);
        server.route("DELETE", "memory-api/albumManage/{id}", this::delete);
        server.route("POST", "memory-api/albumManage/limitTime/detail", this::detail);
        server.route("POST", "memory-api/album/saveAlbum", this::saveToAlbum);
        server.route("PUT", "memory-api/album/{ids}", this::removeFromAlbum);
        server.route("POST", "memory-api/media/getMediaIdByLocalMark", this::mediaIdsByLocalMark);
        server.route("GET", "memory-api/story/getLastThreeList", this::lastStories);
        server.route("GET", "memory-api/story/page", this::storyPage);
        server.route("POST", "memory-api/story/backup", this::backupStory);
        server.route("GET", "memory-api/thing/location/homepage", this::placesHome);
        server.route("GET", "memory-api/thing/location/listAll", this::places);
        server.route("POST", "memory-api/thing/getList", this::things);
        server.route("GET", "memory-api/thing/getPhotos", this::thingPhotos);
        server.route("GET", "memory-api/es/iosrecommend", this::recommend);
        server.route("POST", "memory-api/face/getFaceList", this::people);
        server.route("POST", "memory-api/face/getFaceInfoList", this::person);
        server.route("POST", "memory-api/face/updateFaceName", this::renamePerson);
        server.route("POST", "memory-api/face/updateFaceStar", this::starPerson);
        server.route("PATCH", "memory-api/face/faceMerge", this::mergePeople);
        server.route("PATCH", "memory-api/face/updateFaceImage", this::personCover);
        server.route("GET", "memory-api/face/getImageList", this::personImages);
        server.route("POST", "memory-api/face/deleteFacePhotos", this::notThisPerson);
        server.route("GET", "memory-api/shareAlbum/{id}/brief", this::brief);
        server.route("GET", "memory-api/shareAlbum/getUserList/{albumManageId}", this::members);
        server.route("POST", "memory-api/shareAlbum/invite", this::invite);
        server.route("GET", "memory-api/shareAlbum/getMineMessage", this::messages);
        server.route("POST", "memory-api/shareAlbum/invite/agree", request -> answer(request, true));
        server.route("POST", "memory-api/shareAlbum/invite/disagree", request -> answer(request, false));
        server.route("DELETE", "memory-api/shareAlbum/message/{id}", this::deleteMessage);
        server.route("PUT", "memory-api/shareAlbum/changePermission/{albumManageId}", this::changePermission);
        server.route("DELETE", "memory-api/shareAlbum/exit/{manangeId}/{clear}", this::exit);
        server.route("DELETE", "memory-api/shareAlbum/remove/{manangeId}/{userId}/{clear}", this::removeMember);
        server.route("POST", "memory-api/shareAlbum/updateCover", this::updateCover);
        server.route("POST", "memory-api/shareAlbum/list", this::sharedPictures);
        server.route("POST", "memory-api/shareAlbum/remove", this::removeSharedPictures);
        server.route("POST", "memory-api/shareAlbum/saveToCloud", this::saveToCloud);
        server.route("POST", "memory-api/shareAlbum/like/{albumId}", this::like);
        server.route("DELETE", "memory-api/shareAlbum/like/{id}", this::unlike);
        server.route("GET", "memory-api/comment/list", this::commentList);
        server.route("POST", "memory-api/comment", this::addComment);
        // Made after the community service: this route takes over its comment delete and hands it on.
        server.route("DELETE", "memory-api/comment/{id}", this::deleteComment);
        server.route("POST", "memory-api/face/deleteFace", this::notThisPerson);
    }

    // ---- albums ----

    /**
     * Category 7 answers {inviteNum, albumManageList} of the shared albums the user owns or has
     * joined; the other categories are the picture service's lists.
     */
    synchronized Object albums(Request request) throws ApiException {
        String me = me(request);
        if (!String.valueOf(CATEGORY_SHARE).equals(request.param("categoryId"))) {
            return server.pictures().albums(request);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("inviteNum", pendingInvites(me));
        data.put("albumManageList", sharedAlbumsOf(me, false));
        return data;
    }

    /**
     * A page {total, pageNum, pageSize, list} of the category's albums; onlyMine=1 keeps the
     * shared albums the user owns.
     */
    synchronized Object albumPage(Request request) throws ApiException {
        String me = me(request);
        List<Object> all = new ArrayList<>();
        if (String.valueOf(CATEGORY_SHARE).equals(request.param("categoryId"))) {
            all.addAll(sharedAlbumsOf(me, "1".equals(request.query("onlyMine"))));
        } else {
            all.addAll((List<?>) server.pictures().albums(request));
        }
        return page(all, request);
    }

    /** Body {newTitle}: the owner renames the album; an empty name is refused. */
    synchronized Object rename(Request request) throws ApiException {
        Album album = owned(me(request), id(request.param("id")));
        String title = request.field("newTitle");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "相册名称不能为空");
        }
        album.title = title.trim();
        return null;
    }

    /** The owner deletes the album, with its members and invitations. */
    synchronized Object delete(Request request) throws ApiException {
        String me = me(request);
        Album album = owned(me, id(request.param("id")));
        server.pictures().albumsOf(me).remove(album);
        shared.remove(album.id);
        invites.removeIf(invite -> invite.albumId == album.id);
        return null;
    }

    /**
     * Query pageNum, pageSize, id; body {type}: a page of an album's (or, type 5, a story's)
     * pictures by day, with the album's time span and cover.
     */
    synchronized Object detail(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.query("id"));
        List<Media> media;
        if (TYPE_STORY == intField(request, "type")) {
            media = story(me, id);
        } else {
            media = albumMedia(visible(me, id));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumPhotoGroupList", byDay(me, media, request));
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("startTime", media.isEmpty() ? null : dateTime(media.get(media.size() - 1).created));
        time.put("endTime", media.isEmpty() ? null : dateTime(media.get(0).created));
        data.put("albumManageTime", time);
        data.put("cover", media.isEmpty() ? null : server.pictures().mediaUrl(media.get(0)));
        return data;
    }

    /**
     * Body {manageId, albums: [{id}]}: the media join the album, or the story (the id of a day
     * that isn't an album of the user's). A shared album takes them from its members only, from
     * the others only while the owner allows uploads.
     */
    synchronized Object saveToAlbum(Request request) throws ApiException {
        String me = me(request);
        int albumId = id(request.field("manageId"));
        Shared info = shared.get(albumId);
        if (info == null && server.pictures().albumsOf(me).stream().noneMatch(album -> album.id == albumId)) {
            story(me, albumId);
            for (Media m : chosen(me, request)) {
                storyEdits.put(me + " " + albumId + " " + m.id, true);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("manageId", albumId);
            return data;
        }
        if (info == null) {
            server.pictures().saveToAlbum(request);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("manageId", albumId);
            return data;
        }
        if (!info.members.contains(me)) {
            throw new ApiException(CODE_NOT_MEMBER, "你不是该相册的成员");
        }
        if (!info.owner.equals(me) && info.permission != 1) {
            throw new ApiException(CODE_NO_PERMISSION, "只有相册创建者能添加照片");
        }
        Album album = album(info.owner, albumId);
        int success = 0;
        int duplicate = 0;
        for (Media m : chosen(me, request)) {
            if (album.mediaIds.add(m.id)) {
                success++;
                info.addedBy.put(m.id, me);
                info.addedAt.put(m.id, System.currentTimeMillis());
            } else {
                duplicate++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("manageId", albumId);
        data.put("success", success);
        data.put("duplicate", duplicate);
        return data;
    }

    /** The user's live pictures of the body's albums: [{id}]. */
    private List<Media> chosen(String me, Request request) throws ApiException {
        List<Media> list = new ArrayList<>();
        JsonElement albums = request.json().get("albums");
        for (JsonElement item : albums != null && albums.isJsonArray() ? albums.getAsJsonArray() : new JsonArray()) {
            JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("id") : null;
            Media m = id == null ? null : server.pictures().mediaById(id.getAsInt());
            if (m == null || !server.pictures().liveMediaOf(me).contains(m)) {
                throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个文件");
            }
            list.add(m);
        }
        return list;
    }

    /**
     * Body {albumId, categoryId}: the owner takes the pictures of the ids out of his album, or
     * (category 5) out of his story; they stay in the cloud.
     */
    synchronized Object removeFromAlbum(Request request) throws ApiException {
        String me = me(request);
        if (intField(request, "categoryId") == TYPE_STORY) {
            int day = id(request.field("albumId"));
            story(me, day);
            for (String id : request.param("ids").split(",")) {
                storyEdits.put(me + " " + day + " " + id(id), false);
            }
            return null;
        }
        Album album = owned(me, id(request.field("albumId")));
        for (String id : request.param("ids").split(",")) {
            album.mediaIds.remove(id(id));
        }
        return null;
    }

    /** Body [localMark]: [{mediaId, localMark}] of the user's pictures already in the cloud. */
    synchronized Object mediaIdsByLocalMark(Request request) throws ApiException {
        String me = me(request);
        List<Object> list = new ArrayList<>();
        for (JsonElement mark : array(request)) {
            for (Media m : server.pictures().liveMediaOf(me)) {
                if (mark.getAsString().equals(m.localMark)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("mediaId", m.id);
                    item.put("localMark", m.localMark);
                    list.add(item);
                }
            }
        }
        return list;
    }

    // ---- stories: one for each day with pictures, newest first; the id is the day yyyyMMdd ----

    synchronized Object lastStories(Request request) throws ApiException {
        List<Object> stories = stories(me(request));
        return new ArrayList<>(stories.subList(0, Math.min(3, stories.size())));
    }

    synchronized Object storyPage(Request request) throws ApiException {
        return page(stories(me(request)), request);
    }

    /** Body {id, title, type}: the story's pictures become an album of the type (3 or 7). */
    synchronized Object backupStory(Request request) throws ApiException {
        String me = me(request);
        List<Media> media = story(me, intField(request, "id"));
        String title = request.field("title");
        Album album = new Album();
        album.id = server.pictures().newId();
        album.categoryId = intField(request, "type") == CATEGORY_SHARE ? CATEGORY_SHARE : CATEGORY_PERSONAL;
        album.title = title == null || title.trim().isEmpty() ? "新建相册" : title.trim();
        for (Media m : media) {
            album.mediaIds.add(m.id);
        }
        server.pictures().albumsOf(me).add(album);
        if (album.categoryId == CATEGORY_SHARE) {
            newShared(me, album);
        }
        return null;
    }

    // ---- places ----

    /** {albumNum, memoryPhotoThingList} of the places. */
    synchronized Object placesHome(Request request) throws ApiException {
        List<Object> list = placeList(me(request));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumNum", list.size());
        data.put("memoryPhotoThingList", list);
        return data;
    }

    synchronized Object places(Request request) throws ApiException {
        return placeList(me(request));
    }

    /** Body {pageNum, pageSize, type}: a page of the thing groups. */
    synchronized Object things(Request request) throws ApiException {
        return pageMap(thingList(me(request)), intField(request, "pageNum"), intField(request, "pageSize"));
    }

    private List<Object> thingList(String me) {
        List<Object> list = new ArrayList<>();
        for (Group group : groups(me, "thing")) {
            List<Media> media = groupMedia(me, group);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", group.id);
            item.put("name", group.title);
            item.put("coverImage", server.pictures().mediaUrl(media.get(0)));
            item.put("photoNums", media.size());
            list.add(item);
        }
        return list;
    }

    /** Query thingId (a place or a thing group), pageNum, pageSize: its pictures by day. */
    synchronized Object thingPhotos(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.query("thingId"));
        for (Place place : placesOf(me)) {
            if (place.id == id) {
                return byDay(me, place.media, request);
            }
        }
        return byDay(me, groupMedia(me, group(me, "thing", id)), request);
    }

    // ---- the search page's suggestions ----

    /**
     * {faceList, locationList, thingList: [{id, name, coverImage}], faceNum, locationNum, thingNum}:
     * the user's people, places and things, as the search page suggests them.
     */
    synchronized Object recommend(Request request) throws ApiException {
        String me = me(request);
        List<Object> faces = new ArrayList<>();
        for (Group person : people(me)) {
            Map<String, Object> json = personJson(me, person);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", person.id);
            item.put("name", person.title);
            item.put("coverImage", json.get("image"));
            faces.add(item);
        }
        List<Object> places = placeList(me);
        List<Object> things = thingList(me);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faceList", faces);
        data.put("locationList", places);
        data.put("thingList", things);
        data.put("faceNum", faces.size());
        data.put("locationNum", places.size());
        data.put("thingNum", things.size());
        return data;
    }

    // ---- people ----

    /** Body {pageNum, pageSize}: a page {total, list: [{id, title, image, photoNums, star}]}, starred first. */
    synchronized Object people(Request request) throws ApiException {
        String me = me(request);
        List<Object> list = new ArrayList<>();
        for (Group person : people(me)) {
            list.add(personJson(me, person));
        }
        return pageMap(list, intField(request, "pageNum"), intField(request, "pageSize"));
    }

    private List<Group> people(String me) {
        List<Group> people = new ArrayList<>(groups(me, "person"));
        people.sort((a, b) -> b.star - a.star);
        return people;
    }

    /** Body {faceId, pageNum, pageSize}: {face, albumPhotoGroupList} of a person. */
    synchronized Object person(Request request) throws ApiException {
        String me = me(request);
        Group person = group(me, "person", intField(request, "faceId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("face", personJson(me, person));
        data.put("albumPhotoGroupList", byDay(me, groupMedia(me, person), request));
        return data;
    }

    /** Body {faceId, title}: names the person; an empty name is refused. */
    synchronized Object renamePerson(Request request) throws ApiException {
        Group person = group(me(request), "person", intField(request, "faceId"));
        String title = request.field("title");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "人物名称不能为空");
        }
        person.title = title.trim();
        return null;
    }

    /** Body {faceId, star}: stars (1) or unstars (0) the person. */
    synchronized Object starPerson(Request request) throws ApiException {
        group(me(request), "person", intField(request, "faceId")).star = intField(request, "star");
        return null;
    }

    /** Query faceIds "a,b,…": the others' pictures join the first person, the others are gone. */
    synchronized Object mergePeople(Request request) throws ApiException {
        String me = me(request);
        String[] ids = String.valueOf(request.query("faceIds")).split(",");
        if (ids.length < 2) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "合并需要两个人物");
        }
        Group kept = group(me, "person", id(ids[0]));
        for (int i = 1; i < ids.length; i++) {
            Group other = group(me, "person", id(ids[i]));
            if (other != kept) {
                kept.keys.addAll(other.keys);
                groups.get(me).remove(other);
            }
        }
        return null;
    }

    /** Query photoId "faceId,mediaId" or mediaId with faceId: the picture becomes the cover. */
    synchronized Object personCover(Request request) throws ApiException {
        String me = me(request);
        String[] parts = String.valueOf(request.query("photoId")).split(",");
        int mediaId = id(parts[parts.length - 1]);
        for (Group person : groups(me, "person")) {
            for (Media m : groupMedia(me, person)) {
                if (m.id == mediaId && (parts.length == 1 || person.id == id(parts[0]))) {
                    person.cover = mediaId;
                    return null;
                }
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "该人物没有这张照片");
    }

    /** Query faceId, pageNum, pageSize: {total, list: [{id, image}]} of the person's pictures. */
    synchronized Object personImages(Request request) throws ApiException {
        String me = me(request);
        List<Object> list = new ArrayList<>();
        for (Media m : groupMedia(me, group(me, "person", id(request.query("faceId"))))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", m.id);
            item.put("image", server.pictures().mediaUrl(m));
            list.add(item);
        }
        return page(list, request);
    }

    /** Body {faceId, photoId "a,b"}: the pictures are not of this person. */
    synchronized Object notThisPerson(Request request) throws ApiException {
        Group person = group(me(request), "person", intField(request, "faceId"));
        for (String id : String.valueOf(request.field("photoId")).split(",")) {
            person.removed.add(id(id));
        }
        return null;
    }

    // ---- shared albums ----

    /** {id, masterId, title, coverUrl, photoNum, permission, users} for a member. */
    synchronized Object brief(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.param("id"));
        Shared info = member(me, id);
        Album album = album(info.owner, id);
        List<Media> media = albumMedia(album);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("masterId", Integer.parseInt(user(info.owner).uId));
        data.put("title", album.title);
        data.put("coverUrl", info.cover != null ? info.cover : media.isEmpty() ? null : server.pictures().mediaUrl(media.get(0)));
        data.put("photoNum", media.size());
        data.put("permission", info.permission);
        data.put("users", users(info));
        return data;
    }

    /** Query pageNum, pageSize: {total, list} of a shared album's members. */
    synchronized Object members(Request request) throws ApiException {
        Shared info = member(me(request), id(request.param("albumManageId")));
        return page(users(info), request);
    }

    /** Body {albumManageId, refIdOrPhone}: a member invites a registered phone; answers {id}. */
    synchronized Object invite(Request request) throws ApiException {
        String me = me(request);
        int albumId = id(request.field("albumManageId"));
        Shared info = member(me, albumId);
        String phone = request.field("refIdOrPhone");
        User invited = phone == null ? null : server.accounts().userByPhone(phone.trim());
        if (invited == null) {
            throw new ApiException(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        if (info.members.contains(invited.phone)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "已是该相册的成员");
        }
        Invite invite = new Invite();
        invite.id = server.pictures().newId();
        invite.albumId = albumId;
        invite.from = me;
        invite.to = invited.phone;
        invite.created = System.currentTimeMillis();
        invites.add(invite);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", invite.id);
        return data;
    }

    /** A page {total, list} of the user's shared-album invitations, newest first. */
    synchronized Object messages(Request request) throws ApiException {
        String me = me(request);
        List<Object> list = new ArrayList<>();
        for (int i = invites.size() - 1; i >= 0; i--) {
            Invite invite = invites.get(i);
            if (!invite.to.equals(me)) {
                continue;
            }
            Shared info = shared.get(invite.albumId);
            Album album = info == null ? null : album(info.owner, invite.albumId);
            User from = user(invite.from);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", invite.id);
            item.put("type", 1);
            item.put("albumManageId", invite.albumId);
            item.put("albumManageTitle", album == null ? null : album.title);
            item.put("refId", Integer.parseInt(from.uId));
            item.put("userNick", from.nike);
            item.put("userImage", from.image);
            item.put("photoNums", album == null ? 0 : albumMedia(album).size());
            item.put("albumNum", album == null ? 0 : albumMedia(album).size());
            item.put("messageDate", dateTime(invite.created));
            item.put("dateCreated", dateTime(invite.created));
            item.put("messageDetail", from.nike + " 邀请你加入共享相册");
            item.put("response", invite.response);
            item.put("uid", from.uId);
            list.add(item);
        }
        return page(list, request);
    }

    /** Body {albumManageId, shareAlbumMessageId}: the invited user joins (or declines). */
    synchronized Object answer(Request request, boolean agree) throws ApiException {
        String me = me(request);
        Invite invite = inviteOf(me, intField(request, "shareAlbumMessageId"));
        if (invite.response != null) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "该邀请已处理");
        }
        Shared info = shared.get(invite.albumId);
        if (info == null) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "该相册已删除");
        }
        // The message list reads "5" as accepted and "6" as declined.
        invite.response = agree ? "5" : "6";
        if (agree) {
            info.members.add(me);
        }
        return null;
    }

    synchronized Object deleteMessage(Request request) throws ApiException {
        invites.remove(inviteOf(me(request), id(request.param("id"))));
        return null;
    }

    /** Query permission: the owner allows (1) or stops (0) the members' uploads; answers {permission}. */
    synchronized Object changePermission(Request request) throws ApiException {
        String me = me(request);
        Shared info = member(me, id(request.param("albumManageId")));
        if (!info.owner.equals(me)) {
            throw new ApiException(CODE_NOT_OWNER, "只有相册创建者能修改权限");
        }
        info.permission = "1".equals(request.query("permission")) ? 1 : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("permission", info.permission);
        return data;
    }

    /**
     * A member leaves; clear 1 takes his pictures out too. The owner leaving deletes the album.
     */
    synchronized Object exit(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.param("manangeId"));
        Shared info = member(me, id);
        if (info.owner.equals(me)) {
            server.pictures().albumsOf(me).remove(album(me, id));
            shared.remove(id);
            invites.removeIf(invite -> invite.albumId == id);
        } else {
            leave(info, id, me, "1".equals(request.param("clear")));
        }
        return null;
    }

    /** The owner removes a member (userId); clear 1 takes the member's pictures out too. */
    synchronized Object removeMember(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.param("manangeId"));
        Shared info = member(me, id);
        if (!info.owner.equals(me)) {
            throw new ApiException(CODE_NOT_OWNER, "只有相册创建者能移除成员");
        }
        User removed = server.accounts().userByUid(request.param("userId"));
        if (removed == null || !info.members.contains(removed.phone) || removed.phone.equals(me)) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个成员");
        }
        leave(info, id, removed.phone, "1".equals(request.param("clear")));
        return null;
    }

    /** Body {manageId, coverUrlUpload}: the owner sets the shared album's cover. */
    synchronized Object updateCover(Request request) throws ApiException {
        String me = me(request);
        Shared info = member(me, intField(request, "manageId"));
        if (!info.owner.equals(me)) {
            throw new ApiException(CODE_NOT_OWNER, "只有相册创建者能修改封面");
        }
        info.cover = request.field("coverUrlUpload");
        return null;
    }

    /**
     * Body {albumManageId, pageNum, pageSize}: {albumGroupList: [{uploadTime, nick,
     * memoryMediaInfoVOList}]}, the pictures grouped by who added them on which day.
     */
    synchronized Object sharedPictures(Request request) throws ApiException {
        String me = me(request);
        int id = intField(request, "albumManageId");
        Shared info = member(me, id);
        List<Media> media = albumMedia(album(info.owner, id));
        info.seenAt.put(me, System.currentTimeMillis());
        List<Object> groupsJson = new ArrayList<>();
        Map<String, Object> group = null;
        String groupKey = null;
        for (Media m : slice(media, intField(request, "pageNum"), intField(request, "pageSize"))) {
            String by = info.addedBy.getOrDefault(m.id, info.owner);
            long at = info.addedAt.getOrDefault(m.id, m.created);
            String key = by + " " + day(at);
            if (!key.equals(groupKey)) {
                group = new LinkedHashMap<>();
                group.put("uploadTime", day(at));
                group.put("nick", user(by).nike);
                group.put("memoryMediaInfoVOList", new ArrayList<>());
                groupsJson.add(group);
                groupKey = key;
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("id", m.id);
            vo.put("albumId", m.id);
            vo.put("albumManageId", id);
            vo.put("mineCloudMediaId", by.equals(me) ? m.id : savedCopy(me, m.id));
            Note like = note(likes, me, m.id);
            vo.put("zumbeaId", like == null ? null : like.id);
            vo.put("masterId", Integer.parseInt(user(info.owner).uId));
            vo.put("url", server.pictures().mediaUrl(m));
            vo.put("thumbUrl", server.pictures().mediaUrl(m));
            vo.put("localCreated", m.created);
            vo.put("duration", m.duration);
            ((List<Object>) group.get("memoryMediaInfoVOList")).add(vo);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumGroupList", groupsJson);
        return data;
    }

    /** Body {manageId, albumIds}: the owner, or the member who added them, takes pictures out. */
    synchronized Object removeSharedPictures(Request request) throws ApiException {
        String me = me(request);
        int id = intField(request, "manageId");
        Shared info = member(me, id);
        Album album = album(info.owner, id);
        JsonElement ids = request.json().get("albumIds");
        for (JsonElement item : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            int mediaId = item.getAsInt();
            if (!info.owner.equals(me) && !me.equals(info.addedBy.get(mediaId))) {
                throw new ApiException(CODE_NO_PERMISSION, "只有相册创建者能删除别人的照片");
            }
            album.mediaIds.remove(mediaId);
        }
        return null;
    }

    // ---- the viewer of a shared album: save to my cloud, likes, comments ----

    /** Body [media id]: a member copies the shared pictures into his cloud; answers the copies' ids. */
    synchronized Object saveToCloud(Request request) throws ApiException {
        String me = me(request);
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : array(request)) {
            Media m = sharedMedia(me, item.getAsInt());
            if (server.pictures().liveMediaOf(me).contains(m)) {
                ids.add(m.id);
                continue;
            }
            int copy = savedCopy(me, m.id);
            if (copy == 0) {
                copy = server.pictures().copyMedia(me, m);
                saved.put(me + " " + m.id, copy);
            }
            ids.add(copy);
        }
        return ids;
    }

    /** A member likes a shared picture (once); answers {zumbeaId}. */
    synchronized Object like(Request request) throws ApiException {
        String me = me(request);
        Media m = sharedMedia(me, id(request.param("albumId")));
        Note like = note(likes, me, m.id);
        if (like == null) {
            like = newNote(likes, me, m.id, albumOf(me, m.id), null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("zumbeaId", like.id);
        return data;
    }

    /** The liker takes his like (its id) back. */
    synchronized Object unlike(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.param("id"));
        if (!likes.removeIf(like -> like.id == id && like.by.equals(me))) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个赞");
        }
        return null;
    }

    /**
     * Query albumId (the picture), pageNum, pageSize: {zumbeaInfo, commentPage: {total, list}},
     * the likers' names and the comments, newest first.
     */
    synchronized Object commentList(Request request) throws ApiException {
        String me = me(request);
        Media m = sharedMedia(me, id(request.query("albumId")));
        List<String> names = new ArrayList<>();
        for (Note like : likes) {
            if (like.mediaId == m.id) {
                names.add(user(like.by).nike);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Note c = comments.get(i);
            if (c.mediaId == m.id) {
                User by = user(c.by);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", c.id);
                json.put("uid", Integer.parseInt(by.uId));
                json.put("content", c.content);
                json.put("createdBy", by.nike);
                json.put("dateCreated", dateTime(c.created));
                json.put("userImage", by.image);
                list.add(json);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("zumbeaInfo", names.isEmpty() ? null : String.join("、", names) + " 觉得很赞");
        data.put("commentPage", page(list, request));
        return data;
    }

    /** Body {refId (the picture), albumManageId, content}: a member comments; empty text is refused. */
    synchronized Object addComment(Request request) throws ApiException {
        String me = me(request);
        int albumId = intField(request, "albumManageId");
        Media m = sharedMedia(me, intField(request, "refId"));
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "评论内容不能为空");
        }
        if (!album(member(me, albumId).owner, albumId).mediaIds.contains(m.id)) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "这张照片不在相册里");
        }
        newNote(comments, me, m.id, albumId, content.trim());
        return null;
    }

    /** The writer or the album's owner deletes a comment; other ids are the community's. */
    synchronized Object deleteComment(Request request) throws ApiException {
        String me = me(request);
        int id = id(request.param("id"));
        for (Note c : comments) {
            if (c.id == id) {
                Shared info = shared.get(c.albumId);
                if (!c.by.equals(me) && (info == null || !info.owner.equals(me))) {
                    throw new ApiException(CODE_NOT_OWNER, "只有评论者或相册创建者能删除评论");
                }
                comments.remove(c);
                return null;
            }
        }
        return server.community().delComment(request);
    }

    private Note newNote(List<Note> notes, String me, int mediaId, int albumId, String content) {
        Note note = new Note();
        note.id = nextNoteId++;
        note.by = me;
        note.mediaId = mediaId;
        note.albumId = albumId;
        note.content = content;
        note.created = System.currentTimeMillis();
        notes.add(note);
        return note;
    }

    private static Note note(List<Note> notes, String me, int mediaId) {
        for (Note note : notes) {
            if (note.mediaId == mediaId && note.by.equals(me)) {
                return note;
            }
        }
        return null;
    }

    /** The id of the user's live copy of a shared picture, or 0. */
    private int savedCopy(String me, int mediaId) {
        Integer copy = saved.get(me + " " + mediaId);
        return copy != null && server.pictures().mediaIds(me).contains(copy) ? copy : 0;
    }

    /** The id of a shared album of the user's that holds the picture, or 0. */
    private int albumOf(String me, int mediaId) throws ApiException {
        for (Map.Entry<Integer, Shared> entry : shared.entrySet()) {
            if (entry.getValue().members.contains(me)
                    && album(entry.getValue().owner, entry.getKey()).mediaIds.contains(mediaId)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /** A picture of a shared album the user is a member of. */
    private Media sharedMedia(String me, int mediaId) throws ApiException {
        Media m = server.pictures().mediaById(mediaId);
        if (m == null || albumOf(me, mediaId) == 0) {
            throw new ApiException(CODE_NOT_MEMBER, "这张照片不在你的相册里");
        }
        return m;
    }

    // ---- helpers ----

    private String me(Request request) throws ApiException {
        return server.accounts().requireUser(request).phone;
    }

    private User user(String phone) {
        return server.accounts().userByPhone(phone);
    }

    private static int id(String text) throws ApiException {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "不是有效的 id：" + text);
        }
    }

    private static int intField(Request request, String name) throws ApiException {
        String value = request.field(name);
        return value == null || value.isEmpty() ? 0 : id(value);
    }

    private static JsonArray array(Request request) throws ApiException {
        JsonElement body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
        if (!body.isJsonArray()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "请求内容须为列表");
        }
        return body.getAsJsonArray();
    }

    private Album album(String phone, int id) throws ApiException {
        for (Album album : server.pictures().albumsOf(phone)) {
            if (album.id == id) {
                return album;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个相册");
    }

    /** The user's own album (a shared one he owns included). */
    private Album owned(String phone, int id) throws ApiException {
        Album album = album(phone, id);
        if (album.collection) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "收藏相册不能修改");
        }
        return album;
    }

    /** The user's album or a shared album he is a member of. */
    private Album visible(String phone, int id) throws ApiException {
        Shared info = shared.get(id);
        return info == null ? album(phone, id) : album(member(phone, id).owner, id);
    }

    /** The shared album's record, for its members only; a shared album made elsewhere is recorded. */
    private Shared member(String phone, int id) throws ApiException {
        Shared info = shared.get(id);
        if (info == null) {
            for (Album album : server.pictures().albumsOf(phone)) {
                if (album.id == id && album.categoryId == CATEGORY_SHARE) {
                    info = newShared(phone, album);
                }
            }
        }
        if (info == null || !info.members.contains(phone)) {
            throw new ApiException(CODE_NOT_MEMBER, "你不是该相册的成员");
        }
        return info;
    }

    private Shared newShared(String owner, Album album) {
        Shared info = new Shared();
        info.owner = owner;
        info.members.add(owner);
        shared.put(album.id, info);
        return info;
    }

    private void leave(Shared info, int albumId, String phone, boolean clear) throws ApiException {
        info.members.remove(phone);
        if (clear) {
            Album album = album(info.owner, albumId);
            for (Map.Entry<Integer, String> entry : info.addedBy.entrySet()) {
                if (entry.getValue().equals(phone)) {
                    album.mediaIds.remove(entry.getKey());
                }
            }
        }
    }

    private Invite inviteOf(String phone, int id) throws ApiException {
        for (Invite invite : invites) {
            if (invite.id == id && invite.to.equals(phone)) {
                return invite;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个邀请");
    }

    /** The shared albums the user owns (made here or through the picture service) or has joined. */
    private List<Object> sharedAlbumsOf(String me, boolean onlyMine) throws ApiException {
        for (Album album : new ArrayList<>(server.pictures().albumsOf(me))) {
            if (album.categoryId == CATEGORY_SHARE && !shared.containsKey(album.id)) {
                newShared(me, album);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Shared> entry : shared.entrySet()) {
            Shared info = entry.getValue();
            if (!info.members.contains(me) || (onlyMine && !info.owner.equals(me))) {
                continue;
            }
            Album album = album(info.owner, entry.getKey());
            List<Media> media = albumMedia(album);
            User owner = user(info.owner);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", album.id);
            json.put("albumCategoryId", CATEGORY_SHARE);
            json.put("title", album.title);
            json.put("coverUrl", info.cover != null ? info.cover : media.isEmpty() ? null : server.pictures().mediaUrl(media.get(0)));
            json.put("photoNums", media.size());
            int added = 0;
            for (Media m : media) {
                // New to me: added by another member since I last listed the album.
                boolean byOther = !info.addedBy.getOrDefault(m.id, info.owner).equals(me);
                added += byOther && info.addedAt.getOrDefault(m.id, m.created) > info.seenAt.getOrDefault(me, 0L) ? 1 : 0;
            }
            json.put("addPhotoNums", added);
            json.put("uid", Integer.parseInt(owner.uId));
            json.put("userNick", owner.nike);
            json.put("collection", false);
            list.add(json);
        }
        return list;
    }

    private List<Object> users(Shared info) {
        List<Object> list = new ArrayList<>();
        for (String phone : info.members) {
            User user = user(phone);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("uid", Integer.parseInt(user.uId));
            json.put("userNick", user.nike);
            json.put("userImage", user.image);
            json.put("isVip", false);
            json.put("permission", phone.equals(info.owner) ? 1 : info.permission);
            json.put("masterLevel", phone.equals(info.owner) ? 9 : 0);
            list.add(json);
        }
        return list;
    }

    /** The album's live pictures, newest first. */
    private List<Media> albumMedia(Album album) {
        List<Media> list = new ArrayList<>();
        for (int id : album.mediaIds) {
            Media m = server.pictures().mediaById(id);
            if (m != null) {
                list.add(m);
            }
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
        return list;
    }

    private List<Object> stories(String me) {
        Set<Integer> days = new TreeSet<>(Collections.reverseOrder());
        for (Media m : server.pictures().liveMediaOf(me)) {
            days.add(Integer.parseInt(format(m.created, "yyyyMMdd")));
        }
        for (String edit : storyEdits.keySet()) {
            if (edit.startsWith(me + " ")) {
                days.add(Integer.parseInt(edit.split(" ")[1]));
            }
        }
        List<Object> list = new ArrayList<>();
        for (int day : days) {
            List<Media> media = storyMedia(me, day);
            if (media.isEmpty()) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", day);
            json.put("title", day / 10000 + "年" + day / 100 % 100 + "月" + day % 100 + "日");
            json.put("coverUrl", server.pictures().mediaUrl(media.get(0)));
            list.add(json);
        }
        return list;
    }

    /** The story's pictures, newest first: those of its day, less those taken out, with those added. */
    private List<Media> storyMedia(String me, int day) {
        List<Media> list = new ArrayList<>();
        for (Media m : server.pictures().liveMediaOf(me)) {
            Boolean edit = storyEdits.get(me + " " + day + " " + m.id);
            if (edit != null ? edit : format(m.created, "yyyyMMdd").equals(String.valueOf(day))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The story's pictures; one the user emptied has none, one that never was (no pictures, no edits) is not found. */
    private List<Media> story(String me, int day) throws ApiException {
        List<Media> list = storyMedia(me, day);
        if (list.isEmpty() && storyEdits.keySet().stream().noneMatch(edit -> edit.startsWith(me + " " + day + " "))) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个故事");
        }
        return list;
    }

    /**
     * The places of the user's pictures that carry a location ("longitude,latitude", 0,0 is none),
     * one per point rounded to 0.01 degree; the id is stable for the point.
     */
    private List<Place> placesOf(String me) {
        Map<String, Place> places = new LinkedHashMap<>();
        for (Media m : server.pictures().liveMediaOf(me)) {
            String[] parts = m.location == null ? new String[0] : m.location.split(",");
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(parts[0].trim());
                lat = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                continue;
            }
            if (lng == 0 && lat == 0) {
                continue;
            }
            long x = Math.round(lng * 100);
            long y = Math.round(lat * 100);
            Place place = places.computeIfAbsent(x + "," + y, k -> new Place());
            place.id = (int) (1_000_000_000L + Math.floorMod(x * 100_003L + y, 900_000_000L));
            place.longitude = x / 100.0;
            place.latitude = y / 100.0;
            place.media.add(m);
        }
        return new ArrayList<>(places.values());
    }

    private List<Object> placeList(String me) {
        List<Object> list = new ArrayList<>();
        for (Place place : placesOf(me)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", place.id);
            json.put("name", String.format(Locale.ROOT, "%.2f,%.2f", place.latitude, place.longitude));
            json.put("latitude", place.latitude);
            json.put("longitude", place.longitude);
            json.put("coverImage", server.pictures().mediaUrl(place.media.get(0)));
            json.put("photoNums", place.media.size());
            list.add(json);
        }
        return list;
    }

    /**
     * The user's person or thing groups with pictures: a group is made for each key of
     * recognition.tsv that one of his pictures' file names contains, unless merged into another.
     */
    private List<Group> groups(String me, String kind) {
        List<Group> all = groups.computeIfAbsent(me, k -> new ArrayList<>());
        for (String[] rule : rules) {
            if (!rule[0].equals(kind)) {
                continue;
            }
            boolean known = false;
            for (Group group : all) {
                known |= group.kind.equals(kind) && group.keys.contains(rule[1]);
            }
            if (known) {
                continue;
            }
            for (Media m : server.pictures().liveMediaOf(me)) {
                if (m.name != null && m.name.contains(rule[1])) {
                    Group group = new Group();
                    group.id = server.pictures().newId();
                    group.kind = kind;
                    group.title = "thing".equals(kind) ? rule[2] : null;
                    group.keys.add(rule[1]);
                    all.add(group);
                    break;
                }
            }
        }
        List<Group> list = new ArrayList<>();
        for (Group group : all) {
            if (group.kind.equals(kind) && !groupMedia(me, group).isEmpty()) {
                list.add(group);
            }
        }
        return list;
    }

    private Group group(String me, String kind, int id) throws ApiException {
        for (Group group : groups(me, kind)) {
            if (group.id == id) {
                return group;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, ("person".equals(kind) ? "没有这个人物" : "没有这个事物"));
    }

    private List<Media> groupMedia(String me, Group group) {
        List<Media> list = new ArrayList<>();
        for (Media m : server.pictures().liveMediaOf(me)) {
            boolean match = false;
            for (String key : group.keys) {
                match |= m.name != null && m.name.contains(key);
            }
            if (match && !group.removed.contains(m.id)) {
                list.add(m);
            }
        }
        return list;
    }

    private Map<String, Object> personJson(String me, Group person) {
        List<Media> media = groupMedia(me, person);
        Media cover = media.get(0);
        for (Media m : media) {
            cover = person.cover != null && m.id == person.cover ? m : cover;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", person.id);
        json.put("title", person.title);
        json.put("image", server.pictures().mediaUrl(cover));
        json.put("photoNums", media.size());
        json.put("star", person.star);
        return json;
    }

    /**
     * A page (query or body pageNum, pageSize) of the pictures grouped by day, as the album
     * screens read it: {albumGroupList: [{date, dateTime, medias}], appendList, pageNum}.
     */
    private Map<String, Object> byDay(String me, List<Media> media, Request request) throws ApiException {
        String pageNum = request.query("pageNum") != null ? request.query("pageNum") : request.field("pageNum");
        String pageSize = request.query("pageSize") != null ? request.query("pageSize") : request.field("pageSize");
        int num = pageNum == null ? 1 : id(pageNum);
        List<Object> groupsJson = new ArrayList<>();
        Map<String, Object> group = null;
        for (Media m : slice(media, num, pageSize == null ? 0 : id(pageSize))) {
            String day = day(m.created);
            if (group == null || !day.equals(group.get("date"))) {
                group = new LinkedHashMap<>();
                group.put("date", day);
                group.put("dateTime", m.created);
                group.put("medias", new ArrayList<>());
                groupsJson.add(group);
            }
            ((List<Object>) group.get("medias")).add(server.pictures().mediaJson(me, m));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("albumGroupList", groupsJson);
        data.put("appendList", new ArrayList<>());
        data.put("pageNum", num);
        return data;
    }

    private static Map<String, Object> page(List<Object> all, Request request) throws ApiException {
        String pageNum = request.query("pageNum");
        String pageSize = request.query("pageSize");
        return pageMap(all, pageNum == null ? 1 : id(pageNum), pageSize == null ? 0 : id(pageSize));
    }

    /** {total, pageNum, pageSize, size, list} of one page; pageSize 0 is all. */
    private static Map<String, Object> pageMap(List<Object> all, int pageNum, int pageSize) {
        List<Object> list = slice(all, pageNum, pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("size", list.size());
        data.put("list", list);
        return data;
    }

    private static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) {
            return new ArrayList<>(all);
        }
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static String day(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    private static String dateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(millis));
    }

    /** recognition.tsv beside this class, on the class path or in the source folder. */
    private void loadRules() {
        InputStream in = AlbumService.class.getResourceAsStream("recognition.tsv");
        try {
            if (in == null) {
                in = new java.io.FileInputStream("stubs/server/stubserver/recognition.tsv");
            }
        } catch (IOException e) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (!line.startsWith("#") && parts.length == 3) {
                    rules.add(parts);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phones of a shared album's members, the owner first (for tests). */
    public synchronized List<String> memberPhones(int albumId) {
        Shared info = shared.get(albumId);
        return info == null ? new ArrayList<>() : new ArrayList<>(info.members);
    }

    /** How many live pictures a shared album holds (for tests). */
    public synchronized int sharedPictureCount(int albumId) {
        Shared info = shared.get(albumId);
        try {
            return info == null ? 0 : albumMedia(album(info.owner, albumId)).size();
        } catch (ApiException e) {
            return 0;
        }
    }

    /** How many of the user's shared-album invitations are unanswered (the message home's count). */
    public synchronized int pendingInvites(String phone) {
        int pending = 0;
        for (Invite invite : invites) {
            pending += invite.to.equals(phone) && invite.response == null ? 1 : 0;
        }
        return pending;
    }

    /** "phone: text" of the comments on a shared picture, oldest first (for tests). */
    public synchronized List<String> comments(int mediaId) {
        List<String> list = new ArrayList<>();
        for (Note c : comments) {
            if (c.mediaId == mediaId) {
                list.add(c.by + ": " + c.content);
            }
        }
        return list;
    }

    /** The phones of the users who like a shared picture (for tests). */
    public synchronized List<String> likers(int mediaId) {
        List<String> list = new ArrayList<>();
        for (Note like : likes) {
            if (like.mediaId == mediaId) {
                list.add(like.by);
            }
        }
        return list;
    }
}
