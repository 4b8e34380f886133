package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import stubserver.AccountService.User;
import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * The community of the backend stand-in: posts (zones) with their pictures and topics, comments and
 * replies, likes, follows of users and topics, blocks, each user's space and background. Banners,
 * topics, hot talks and matches are editorial content read from stubs/server/community.json
 * (matches are ongoing, upcoming or ended by their dates against today). In memory only.
 */
public class CommunityService {

    static final String DATA_FILE = "stubs/server/community.json";

    static class Zone {
        int id;
        String uid;
        String title;
        String content;
        JsonArray images;
        List<String> topicIds = new ArrayList<>();
        int forwardNum;
        long created;
        boolean deleted;
    }

    static class Comment {
        int id;
        int zoneId;
        /**
         * The top comment a reply belongs to; 0 for a top comment.
         */
        int rootId;
        String uid;
        String replyUid;
        String content;
        long created;
    }

    /**
     * A like (type "1" zone, "2" comment), a follow (type "user" or "topic") or a block (type "1"
     * user, "2"/"3" zone) of one user on refId.
     */
    static class Mark {
        int id;
        String uid;
        String type;
        String refId;
        long created;
        /**
         * Whether the user followed or liked has seen it on his fans or likes-received list.
         */
        boolean seen;
    }

    private final BackendServer server;
    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> backgrounds = new HashMap<>();
    private final List<Zone> zones = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Mark> likes = new ArrayList<>();
    private final List<Mark> follows = new ArrayList<>();
    private final List<Mark> blocks = new ArrayList<>();
    private int nextId = 1;

    CommunityService(BackendServer server) {
        this.server = server;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + DATA_FILE, e);
        }
        server.route("GET", "memory-api/article/homePage", r -> zonePage(r, (z, me) -> true, false));
        server.route("GET", "memory-api/article/focus", r -> zonePage(r, (z, me) -> followed(me, "user", z.uid) != null, false));
        server.route("GET", "memory-api/article/focusMember", r -> zonePage(r, (z, me) -> followed(me, "user", z.uid) != null, false));
        server.route("GET", "memory-api/article/zumbea", r -> zonePage(r, (z, me) -> find(likes, me, "1", "" + z.id) != null, false));
        server.route("GET", "memory-api/article/mine", r -> zonePage(r, (z, me) -> z.uid.equals(me), false));
        server.route("GET", "memory-api/article/user/{userId}", r -> zonePage(r, (z, me) -> z.uid.equals(r.param("userId")), false));
        server.route("GET", "memory-api/article/conversation/{topicId}", r -> zonePage(r, (z, me) -> z.topicIds.contains(r.param("topicId")), "1".equals(r.query("orderType"))));
        server.route("GET", "memory-api/article/{id}", r -> zoneJson(zone(r.param("id")), viewer(r)));
        server.route("POST", "memory-api/article", this::publish);
        server.route("DELETE", "memory-api/article/{id}", this::delZone);
        server.route("POST", "memory-api/article/share", this::share);
        server.route("POST", "memory-api/share/callBack", this::shareDone);
        server.route("GET", "memory-api/comment/article/{id}", this::zoneComments);
        server.route("GET", "memory-api/comment/reply/{id}", r -> replies(Integer.parseInt(r.param("id")), viewer(r), r));
        server.route("POST", "memory-api/comment/article", r -> comment(r, false));
        server.route("POST", "memory-api/comment/reply", r -> comment(r, true));
        server.route("DELETE", "memory-api/comment/{id}", this::delComment);
        server.route("POST", "memory-api/zumbea/article/{id}", r -> like(r, "1"));
        server.route("POST", "memory-api/zumbea/comment/{id}", r -> like(r, "2"));
        server.route("DELETE", "memory-api/zumbea/{id}", r -> unmark(r, likes));
        server.route("GET", "memory-api/zumbea/received", this::likesReceived);
        server.route("GET", "memory-api/zumbea/rank", this::rank);
        server.route("GET", "memory-api/conversation/{id}", r -> topicJson(topic(r.param("id")), viewer(r)));
        server.route("GET", "memory-api/conversation/list", this::topics);
        server.route("GET", "memory-api/conversation/hotOrRecommend", this::hotOrRecommend);
        server.route("POST", "memory-api/conversation/follow/{id}", r -> follow(r, "topic"));
        server.route("DELETE", "memory-api/conversation/follow/{id}", r -> unmark(r, follows));
        server.route("GET", "memory-api/conversation/hotTalk", r -> data.get("hotTalk"));
        server.route("GET", "memory-api/banner/list", r -> data.get("banners"));
        server.route("GET", "memory-api/match/validAndSoon", this::validAndSoon);
        server.route("GET", "memory-api/match/expired", this::expired);
        server.route("POST", "memory-api/follow/member/{id}", r -> follow(r, "user"));
        server.route("DELETE", "memory-api/follow/member/{id}", r -> unmark(r, follows));
        server.route("GET", "memory-api/follow/fans", r -> members(r, true));
        server.route("GET", "memory-api/follow/members", r -> members(r, false));
        server.route("GET", "memory-api/follow/recommendUser", this::recommendUsers);
        server.route("GET", "memory-api/memberzone/{userId}", this::spaceInfo);
        server.route("GET", "memory-api/memberzone/user/{userId}", this::userInfo);
        server.route("POST", "memory-api/memberzone/background", this::setBackground);
        server.route("POST", "memory-api/block", this::block);
        server.route("DELETE", "memory-api/block/{id}", r -> unmark(r, blocks));
        server.route("GET", "memory-api/block/list", this::blockList);
    }

    /**
     * The posts of the user (uId) that are not deleted; for tests.
     */
    public synchronized int zoneCount(String uId) {
        int count = 0;
        for (Zone z : zones) {
            count += !z.deleted && z.uid.equals(uId) ? 1 : 0;
        }
        return count;
    }

    // ---- posts ----

    synchronized Object publish(Request r) throws ApiException {
        User u = user(r);
        JsonObject body = r.json();
        Zone z = new Zone();
        z.title = r.field("title");
        z.content = r.field("content");
        z.images = body.has("articleImage") && body.get("articleImage").isJsonArray() ? body.getAsJsonArray("articleImage") : new JsonArray();
        if (empty(z.content) && z.images.size() == 0) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "动态需要文字或图片");
        }
        if (body.has("conversationIds") && body.get("conversationIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("conversationIds")) {
                z.topicIds.add(topic(id.getAsString()).get("id").getAsString());
            }
        }
        z.id = nextId++;
        z.uid = u.uId;
        z.created = System.currentTimeMillis();
        zones.add(z);
        return null;
    }

    synchronized Object delZone(Request r) throws ApiException {
        Zone z = zone(r.param("id"));
        if (!z.uid.equals(user(r).uId)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "只有作者能删除动态");
        }
        z.deleted = true;
        return null;
    }

    synchronized Object share(Request r) throws ApiException {
        user(r);
        String ids = r.field("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            zone(id).forwardNum++;
        }
        return null;
    }

    /**
     * The share sheet's report of a share made (ids, platform type, source type): taken from a
     * logged-in user that names what he shared.
     */
    synchronized Object shareDone(Request r) throws ApiException {
        user(r);
        if (empty(r.field("ids"))) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有分享内容");
        }
        return null;
    }

    /**
     * A page {total, list} of the posts that pass the filter, newest first (or most liked first),
     * without those of authors or posts the user blocked. A logged-out reader has no follows,
     * likes or posts of his own, so his own feeds are empty.
     */
    synchronized Object zonePage(Request r, BiPredicate<Zone, String> filter, boolean hottest) throws ApiException {
        String me = viewer(r);
        List<Zone> list = new ArrayList<>();
        for (Zone z : zones) {
            if (!z.deleted && filter.test(z, me) && !blocked(me, z)) {
                list.add(z);
            }
        }
        list.sort((a, b) -> hottest && likeCount("1", a.id) != likeCount("1", b.id)
                ? likeCount("1", b.id) - likeCount("1", a.id) : b.id - a.id);
        List<Object> out = new ArrayList<>();
        for (Zone z : page(list, r)) {
            out.add(zoneJson(z, me));
        }
        return pageData(list.size(), out);
    }

    private boolean blocked(String me, Zone z) {
        for (Mark b : blocks) {
            if (b.uid.equals(me) && b.refId.equals("1".equals(b.type) ? z.uid : "" + z.id)) {
                return true;
            }
        }
        return false;
    }

    Map<String, Object> zoneJson(Zone z, String me) throws ApiException {
        User author = users.get(z.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "" + z.id);
        m.put("uid", z.uid);
        m.put("createdBy", author.nike);
        m.put("userImage", author.image);
        m.put("isVip", false);
        m.put("title", z.title);
        m.put("content", z.content);
        m.put("type", "0");
        JsonArray images = new JsonArray();
        for (JsonElement e : z.images) {
            JsonObject img = e.getAsJsonObject().deepCopy();
            img.add("thumbUrl", img.get("url"));
            images.add(img);
        }
        m.put("images", images.toString());
        m.put("thumbImages", images.toString());
        // The feed shows the cover when a post has no pictures: an empty picture then.
        m.put("cover", images.size() > 0 ? images.get(0).toString() : "{}");
        List<Object> topics = new ArrayList<>();
        for (String id : z.topicIds) {
            topics.add(topicJson(topic(id), me));
        }
        m.put("conversations", topics);
        List<Object> firstComments = new ArrayList<>();
        int count = 0;
        for (Comment c : comments) {
            if (c.zoneId == z.id) {
                count++;
                if (c.rootId == 0 && firstComments.size() < 2) {
                    firstComments.add(commentJson(c, me));
                }
            }
        }
        m.put("comments", firstComments);
        m.put("commentNum", "" + count);
        Mark like = find(likes, me, "1", "" + z.id);
        m.put("zumbeaId", like == null ? "" : "" + like.id);
        m.put("zumbeaNum", "" + likeCount("1", z.id));
        m.put("forwardNum", z.forwardNum);
        Mark follow = followed(me, "user", z.uid);
        m.put("followId", follow == null ? "" : "" + follow.id);
        m.put("publishDate", date(z.created));
        m.put("shareUrl", server.baseUrl() + "/share/article/" + z.id);
        m.put("sourceType", "1");
        return m;
    }

    // ---- comments and likes ----

    synchronized Object zoneComments(Request r) throws ApiException {
        String me = viewer(r);
        Zone z = zone(r.param("id"));
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.zoneId == z.id && c.rootId == 0) {
                list.add(c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Comment c : page(list, r)) {
            Map<String, Object> m = commentJson(c, me);
            m.put("comments", replies(c.id, me, null));
            out.add(m);
        }
        return pageData(list.size(), out);
    }

    /**
     * {total, list} of the replies of a top comment; the first page of 3 when r is null.
     */
    synchronized Object replies(int rootId, String me, Request r) throws ApiException {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.rootId == rootId) {
                list.add(c);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Comment c : r == null ? list.subList(0, Math.min(3, list.size())) : page(list, r)) {
            out.add(commentJson(c, me));
        }
        return pageData(list.size(), out);
    }

    Map<String, Object> commentJson(Comment c, String me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "" + c.id);
        m.put("refId", "" + (c.rootId == 0 ? c.zoneId : c.rootId));
        m.put("uid", c.uid);
        m.put("createdBy", users.get(c.uid).nike);
        m.put("userImage", users.get(c.uid).image);
        m.put("content", c.content);
        m.put("dateCreated", date(c.created));
        m.put("replyUserId", c.replyUid);
        m.put("replyUserName", c.replyUid == null ? null : users.get(c.replyUid).nike);
        Mark like = find(likes, me, "2", "" + c.id);
        m.put("zumbeaId", like == null ? "" : "" + like.id);
        m.put("zumbeaNum", "" + likeCount("2", c.id));
        return m;
    }

    /**
     * Body {refId, content}: refId is the post, or for a reply the comment answered.
     */
    synchronized Object comment(Request r, boolean reply) throws ApiException {
        User u = user(r);
        String content = r.field("content");
        if (empty(content)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "评论内容不能为空");
        }
        Comment c = new Comment();
        if (reply) {
            Comment answered = comment(r.field("refId"));
            c.zoneId = answered.zoneId;
            c.rootId = answered.rootId == 0 ? answered.id : answered.rootId;
            c.replyUid = answered.uid;
        } else {
            c.zoneId = zone(r.field("refId")).id;
        }
        c.id = nextId++;
        c.uid = u.uId;
        c.content = content;
        c.created = System.currentTimeMillis();
        comments.add(c);
        Zone z = zone("" + c.zoneId);
        if (!z.uid.equals(u.uId)) {
            JsonElement image = z.images.size() > 0 ? z.images.get(0).getAsJsonObject().get("url") : null;
            server.mine().commentPosted(z.uid, z.id, c.id, content, u.uId, u.nike, u.image, image == null ? null : image.getAsString());
        }
        return null;
    }

    synchronized Object delComment(Request r) throws ApiException {
        Comment c = comment(r.param("id"));
        if (!c.uid.equals(user(r).uId)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "只有评论者能删除评论");
        }
        comments.removeIf(x -> x == c || x.rootId == c.id);
        return null;
    }

    synchronized Object like(Request r, String type) throws ApiException {
        String me = user(r).uId;
        String refId = "1".equals(type) ? "" + zone(r.param("id")).id : "" + comment(r.param("id")).id;
        Mark like = find(likes, me, type, refId);
        if (like == null) {
            like = mark(likes, me, type, refId);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("zumbeaId", "" + like.id);
        return m;
    }

    /**
     * {total, list} of the likes others gave the user's posts and comments, newest first.
     */
    synchronized Object likesReceived(Request r) throws ApiException {
        List<Mark> list = likesReceived(user(r).uId);
        List<Object> out = new ArrayList<>();
        for (Mark like : page(list, r)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + like.id);
            m.put("uid", like.uid);
            m.put("uname", users.get(like.uid).nike);
            m.put("userImage", users.get(like.uid).image);
            m.put("isVip", false);
            m.put("readed", like.seen ? 1 : 0);
            like.seen = true;
            m.put("zumbeaType", like.type);
            m.put("refId", like.refId);
            m.put("rootRefId", "1".equals(like.type) ? like.refId : "" + comment(like.refId).zoneId);
            m.put("dateCreated", date(like.created));
            out.add(m);
        }
        return pageData(list.size(), out);
    }

    /**
     * The likes ranking of the ranking topic (rankTopicId in the data file): its posts by likes.
     */
    synchronized Object rank(Request r) throws ApiException {
        String me = viewer(r);
        String topicId = data.get("rankTopicId").getAsString();
        List<Zone> list = new ArrayList<>();
        for (Zone z : zones) {
            if (!z.deleted && z.topicIds.contains(topicId)) {
                list.add(z);
            }
        }
        list.sort((a, b) -> likeCount("1", b.id) - likeCount("1", a.id));
        List<Object> users = new ArrayList<>();
        for (Zone z : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", Integer.parseInt(z.uid));
            m.put("articleId", z.id);
            m.put("nick", this.users.get(z.uid).nike);
            m.put("userImage", this.users.get(z.uid).image);
            m.put("zumbeaNum", likeCount("1", z.id));
            m.put("content", z.content);
            users.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("linkToArticleId", list.isEmpty() ? "" : "" + list.get(0).id);
        m.put("linkToConId", topicId);
        m.put("updateTime", date(System.currentTimeMillis()));
        m.put("users", users);
        m.put("followCon", followed(me, "topic", topicId) != null);
        return m;
    }

    // ---- topics and matches ----

    synchronized Object topics(Request r) throws ApiException {
        String me = viewer(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("topics")) {
            list.add(t.getAsJsonObject());
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject t : page(list, r)) {
            out.add(topicJson(t, me));
        }
        return pageData(list.size(), out);
    }

    Map<String, Object> topicJson(JsonObject t, String me) {
        String id = t.get("id").getAsString();
        Mark follow = followed(me, "topic", id);
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        m.put("hot", "" + topicHot(id));
        m.put("focusNum", "" + markCount(follows, "topic", id));
        m.put("isFocus", follow != null);
        m.put("followId", follow == null ? "0" : "" + follow.id);
        m.put("isFollow", follow == null ? "0" : "1");
        m.put("status", t.has("status") ? t.get("status").getAsInt() : 1);
        return m;
    }

    /**
     * Heat of a topic: its posts, their likes and comments, and its followers.
     */
    int topicHot(String id) {
        int hot = markCount(follows, "topic", id);
        for (Zone z : zones) {
            if (!z.deleted && z.topicIds.contains(id)) {
                hot += 1 + likeCount("1", z.id);
            }
        }
        return hot;
    }

    /**
     * Topics by heat, each with its three newest posts: type 1 all (hot), type 2 the recommended.
     */
    synchronized Object hotOrRecommend(Request r) throws ApiException {
        viewer(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            if (!"2".equals(r.query("type")) || (topic.has("recommend") && topic.get("recommend").getAsBoolean())) {
                list.add(topic);
            }
        }
        list.sort((a, b) -> topicHot(b.get("id").getAsString()) - topicHot(a.get("id").getAsString()));
        List<Object> out = new ArrayList<>();
        int order = 1;
        for (JsonObject t : page(list, r)) {
            String id = t.get("id").getAsString();
            List<Object> articles = new ArrayList<>();
            for (int i = zones.size() - 1; i >= 0 && articles.size() < 3; i--) {
                Zone z = zones.get(i);
                if (!z.deleted && z.topicIds.contains(id)) {
                    Map<String, Object> a = new LinkedHashMap<>();
                    a.put("content", z.content);
                    a.put("id", z.id);
                    a.put("uid", Integer.parseInt(z.uid));
                    a.put("userImage", users.get(z.uid).image);
                    articles.add(a);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("articles", articles);
            m.put("backgroundUrl", t.get("backgroundUrl").getAsString());
            m.put("id", Integer.parseInt(id));
            m.put("imageUrl", t.get("backgroundUrl").getAsString());
            m.put("title", t.get("title").getAsString());
            m.put("orderNum", order++);
            m.put("hot", "" + topicHot(id));
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", out);
        return m;
    }

    synchronized Object validAndSoon(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("validList", matches(1));
        m.put("soonList", matches(2));
        return m;
    }

    synchronized Object expired(Request r) throws ApiException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", page(matches(3), r));
        return m;
    }

    /**
     * The matches of the data file with status 1 (ongoing: start <= today <= end), 2 (upcoming) or
     * 3 (ended), dates as yyyy-MM-dd.
     */
    List<Object> matches(int status) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("matches")) {
            JsonObject match = e.getAsJsonObject().deepCopy();
            String start = match.get("start").getAsString();
            String end = match.get("end").getAsString();
            int state = today.compareTo(start) < 0 ? 2 : today.compareTo(end) > 0 ? 3 : 1;
            if (state == status) {
                match.addProperty("status", state);
                match.addProperty("publishTime", start);
                list.add(match);
            }
        }
        return list;
    }

    // ---- users, follows, blocks ----

    /**
     * Follows the user or topic of the path; answers {id} of the follow.
     */
    synchronized Object follow(Request r, String type) throws ApiException {
        String me = user(r).uId;
        String refId = r.param("id");
        if ("topic".equals(type)) {
            topic(refId);
        } else if (!users.containsKey(refId) || refId.equals(me)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这个用户");
        }
        Mark follow = followed(me, type, refId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "" + (follow != null ? follow : mark(follows, me, type, refId)).id);
        return m;
    }

    /**
     * Removes the user's own like, follow or block with the id of the path. A topic's follow is
     * cancelled with type 3 and the topic's own id, as the topic pages send it.
     */
    synchronized Object unmark(Request r, List<Mark> marks) throws ApiException {
        String me = user(r).uId;
        boolean topic = "3".equals(r.query("type"));
        if (!marks.removeIf(m -> m.uid.equals(me) && (topic ? "topic".equals(m.type) && m.refId.equals(r.param("id"))
                : ("" + m.id).equals(r.param("id"))))) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有可取消的内容");
        }
        return null;
    }

    /**
     * {total, list} of the user's fans or of the users the user follows.
     */
    synchronized Object members(Request r, boolean fans) throws ApiException {
        String me = user(r).uId;
        List<Mark> list = new ArrayList<>();
        for (Mark f : follows) {
            if ("user".equals(f.type) && (fans ? f.refId : f.uid).equals(me)) {
                list.add(0, f);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Mark f : page(list, r)) {
            String other = fans ? f.uid : f.refId;
            Mark mine = fans ? followed(me, "user", other) : f;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + f.id);
            m.put("uid", other);
            m.put("nike", users.get(other).nike);
            m.put("userImage", users.get(other).image);
            m.put("isVip", false);
            m.put("readed", !fans || f.seen ? 1 : 0);
            f.seen |= fans;
            m.put("followId", mine == null ? "" : "" + mine.id);
            m.put("block", find(blocks, me, "1", other) != null);
            out.add(m);
        }
        return pageData(list.size(), out);
    }

    /**
     * The likes others gave the user's posts and comments, newest first.
     */
    List<Mark> likesReceived(String me) {
        List<Mark> list = new ArrayList<>();
        for (Mark like : likes) {
            if (me.equals(owner(like)) && !like.uid.equals(me)) {
                list.add(0, like);
            }
        }
        return list;
    }

    /**
     * How many of the user's fans (or of the likes he received) he has not yet seen on their list:
     * the message home's counts.
     */
    public synchronized int unseen(String uId, boolean fans) {
        int count = 0;
        for (Mark m : fans ? follows : likesReceived(uId)) {
            count += !m.seen && (!fans || "user".equals(m.type) && m.refId.equals(uId)) ? 1 : 0;
        }
        return count;
    }

    /**
     * Authors with posts whom the user neither follows nor blocked, each with the newest pictures.
     */
    synchronized Object recommendUsers(Request r) throws ApiException {
        String me = viewer(r);
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (int i = zones.size() - 1; i >= 0; i--) {
            Zone z = zones.get(i);
            if (z.deleted || z.uid.equals(me) || out.containsKey(z.uid) || followed(me, "user", z.uid) != null || blocked(me, z)) {
                continue;
            }
            Map<String, Object> zone = zoneJson(z, me);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", z.uid);
            m.put("images", zone.get("images"));
            m.put("thumbImages", zone.get("thumbImages"));
            m.put("userImage", users.get(z.uid).image);
            m.put("followId", "");
            m.put("createdBy", users.get(z.uid).nike);
            out.put(z.uid, m);
        }
        return new ArrayList<>(out.values());
    }

    synchronized Object spaceInfo(Request r) throws ApiException {
        String me = viewer(r);
        String uid = r.param("userId");
        User u = users.get(uid);
        if (u == null) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个用户");
        }
        int received = 0;
        int liked = 0;
        for (Mark like : likes) {
            received += "1".equals(like.type) && uid.equals(owner(like)) ? 1 : 0;
            liked += "1".equals(like.type) && like.uid.equals(uid) ? 1 : 0;
        }
        int following = 0;
        for (Mark f : follows) {
            following += "user".equals(f.type) && f.uid.equals(uid) ? 1 : 0;
        }
        Mark follow = followed(me, "user", uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("userImage", u.image);
        m.put("nike", u.nike);
        m.put("background", backgrounds.getOrDefault(uid, ""));
        m.put("isVip", false);
        m.put("publishNum", zoneCount(uid));
        m.put("likeNum", liked);
        m.put("followNum", following);
        m.put("fansNum", markCount(follows, "user", uid));
        m.put("zumNum", received);
        m.put("followId", follow == null ? "" : "" + follow.id);
        return m;
    }

    synchronized Object userInfo(Request r) throws ApiException {
        user(r);
        User u = users.get(r.param("userId"));
        if (u == null) {
            throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个用户");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "" + u.id);
        m.put("uId", u.uId);
        m.put("nike", u.nike);
        m.put("image", u.image);
        m.put("coverImage", backgrounds.getOrDefault(u.uId, ""));
        return m;
    }

    synchronized Object setBackground(Request r) throws ApiException {
        String background = r.field("background");
        if (empty(background)) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有背景图");
        }
        backgrounds.put(user(r).uId, background);
        return null;
    }

    /**
     * Body {refId, type}: type "1" blocks a user, "2"/"3" a post.
     */
    synchronized Object block(Request r) throws ApiException {
        String me = user(r).uId;
        String type = r.field("type");
        String refId = r.field("refId");
        if ("1".equals(type) ? !users.containsKey(refId) || refId.equals(me) : zone(refId) == null) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有要屏蔽的内容");
        }
        if (find(blocks, me, type, refId) == null) {
            mark(blocks, me, type, refId);
        }
        return null;
    }

    synchronized Object blockList(Request r) throws ApiException {
        String me = user(r).uId;
        List<Mark> list = new ArrayList<>();
        for (Mark b : blocks) {
            if (b.uid.equals(me) && "1".equals(b.type)) {
                list.add(b);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Mark b : page(list, r)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "" + b.id);
            m.put("refId", b.refId);
            m.put("nike", users.get(b.refId).nike);
            m.put("userImage", users.get(b.refId).image);
            m.put("isVip", false);
            out.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", out);
        return m;
    }

    // ---- helpers ----

    /**
     * The user of the request's token, remembered so that others see the user's name.
     */
    User user(Request r) throws ApiException {
        User u = server.accounts().requireUser(r);
        users.put(u.uId, u);
        return u;
    }

    /**
     * The user of the request's token, or "" for a logged-out reader (no token sent).
     */
    String viewer(Request r) throws ApiException {
        String token = r.header("uToken");
        return token == null || token.isEmpty() ? "" : user(r).uId;
    }

    Zone zone(String id) throws ApiException {
        for (Zone z : zones) {
            if (("" + z.id).equals(id) && !z.deleted) {
                return z;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "该动态已删除");
    }

    Comment comment(String id) throws ApiException {
        for (Comment c : comments) {
            if (("" + c.id).equals(id)) {
                return c;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "该评论已删除");
    }

    JsonObject topic(String id) throws ApiException {
        for (JsonElement t : data.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这个话题");
    }

    /**
     * The author of the liked post or comment, or null when it is gone.
     */
    String owner(Mark like) {
        for (Zone z : zones) {
            if ("1".equals(like.type) && ("" + z.id).equals(like.refId) && !z.deleted) {
                return z.uid;
            }
        }
        for (Comment c : comments) {
            if ("2".equals(like.type) && ("" + c.id).equals(like.refId)) {
                return c.uid;
            }
        }
        return null;
    }

    Mark followed(String uid, String type, String refId) {
        return find(follows, uid, type, refId);
    }

    static Mark find(List<Mark> marks, String uid, String type, String refId) {
        for (Mark m : marks) {
            if (m.uid.equals(uid) && m.type.equals(type) && m.refId.equals(refId)) {
                return m;
            }
        }
        return null;
    }

    Mark mark(List<Mark> marks, String uid, String type, String refId) {
        Mark m = new Mark();
        m.id = nextId++;
        m.uid = uid;
        m.type = type;
        m.refId = refId;
        m.created = System.currentTimeMillis();
        marks.add(m);
        return m;
    }

    static int markCount(List<Mark> marks, String type, String refId) {
        int count = 0;
        for (Mark m : marks) {
            count += m.type.equals(type) && m.refId.equals(refId) ? 1 : 0;
        }
        return count;
    }

    int likeCount(String type, int refId) {
        return markCount(likes, type, "" + refId);
    }

    static Map<String, Object> pageData(int total, List<Object> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("list", list);
        return m;
    }

    /**
     * The page pageNum (from 1) of pageSize items (all when absent).
     */
    static <T> List<T> page(List<T> all, Request r) throws ApiException {
        try {
            int num = r.query("pageNum") == null ? 1 : Integer.parseInt(r.query("pageNum"));
            int size = r.query("pageSize") == null ? all.size() : Integer.parseInt(r.query("pageSize"));
            int from = Math.min(all.size(), Math.max(0, (num - 1) * size));
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        } catch (NumberFormatException e) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "页码错误");
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
