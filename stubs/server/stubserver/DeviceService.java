package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * Photo frames of the backend stand-in: the frames that exist (stubs/server/frames.tsv), which
 * user owns each (bind by MAC; a bound frame cannot be bound by another user), the members it is
 * shared with, each user's default frame, and the pictures and videos pushed to it until deleted.
 * In memory only.
 */
public class DeviceService {

    static final String CODE_UNKNOWN_FRAME = "2001";
    static final String CODE_BOUND = "2002";
    static final String CODE_NOT_OWNER = "2003";
    static final String CODE_NOT_BOUND = "2004";

    static class Frame {
        String mac;
        int type;
        int video;
        String title;
        String owner;
        boolean shareOpen = true;
        final List<String> members = new ArrayList<>();
        final List<Map<String, Object>> pushed = new ArrayList<>();
        int id;
        /** Phone of a user to the album ids that user syncs to this frame. */
        final Map<String, List<Integer>> synced = new LinkedHashMap<>();
    }

    private final BackendServer server;
    private final Map<String, Frame> frames = new LinkedHashMap<>();
    /** Phone of the user to the MAC of the user's default frame. */
    private final Map<String, String> defaults = new LinkedHashMap<>();
    private int nextPushId = 1;

    DeviceService(BackendServer server) {
        this.server = server;
        load(System.getProperty("stub.frames", "stubs/server/frames.tsv"));
        server.route("GET", "memory-api/equ/isValidMac", r -> {
            frame(r.query("macId"));
            return new LinkedHashMap<>();
        });
        server.route("POST", "memory-api/equ/bind", this::bind);
        server.route("GET", "memory-api/equ/getMyEqus", this::myFrames);
        server.route("GET", "memory-api/equ/getEquList", this::myFrames);
        server.route("GET", "memory-api/equ/getEquSet", r -> json(bound(r, r.query("macId")), phone(r)));
        server.route("POST", "memory-api/equ/setDefault", this::setDefault);
        server.route("POST", "memory-api/equ/updateTitle", this::rename);
        server.route("POST", "memory-api/equ/unBind", this::unbind);
        server.route("POST", "memory-api/equ/delSlaveUnAccept", this::leave);
        server.route("POST", "memory-api/equ/push", this::push);
        server.route("POST", "memory-api/equ/getPushInfo", this::pushed);
        server.route("POST", "memory-api/equ/delPushInfo", this::deletePushed);
        server.route("POST", "memory-api/equ/getShareEquMem", this::members);
        server.route("POST", "memory-api/equ/setShareAccess", this::setShare);
        server.route("GET", "memory-api/equ/searchUser", this::searchUser);
        server.route("POST", "memory-api/equ/addSlave", this::addMember);
        server.route("GET", "memory-api/album/isOpenCloudSync", this::syncOpen);
        server.route("POST", "memory-api/album/setCloudSync", this::openSync);
        server.route("PUT", "memory-api/album/closeCloudSync/{deviceId}", this::closeSync);
        server.route("GET", "memory-api/album/cloudSyncContent", this::syncContent);
        server.route("POST", "memory-api/equ/removeSlave", r -> removeMember(r, r.query("macId"), r.query("uId")));
    }

    private void load(String file) {
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || f.length < 4) {
                    continue;
                }
                Frame frame = new Frame();
                frame.mac = f[0];
                frame.type = Integer.parseInt(f[1]);
                frame.video = Integer.parseInt(f[2]);
                frame.title = f[3];
                frame.id = frames.size() + 1;
                frames.put(frame.mac, frame);
            }
        } catch (IOException e) {
            throw new IllegalStateException("frames file " + file, e);
        }
    }

    private String phone(Request r) throws ApiException {
        return server.accounts().requireUser(r).phone;
    }

    private Frame frame(String mac) throws ApiException {
        Frame frame = mac == null ? null : frames.get(mac.trim());
        if (frame == null) {
            throw new ApiException(CODE_UNKNOWN_FRAME, "没有这个相框");
        }
        return frame;
    }

    /** The frame, when the caller owns it or is one of its members. */
    private Frame bound(Request r, String mac) throws ApiException {
        Frame frame = frame(mac);
        String phone = phone(r);
        if (!phone.equals(frame.owner) && !frame.members.contains(phone)) {
            throw new ApiException(CODE_NOT_BOUND, "你没有绑定这个相框");
        }
        return frame;
    }

    private Frame owned(Request r, String mac) throws ApiException {
        Frame frame = bound(r, mac);
        if (!phone(r).equals(frame.owner)) {
            throw new ApiException(CODE_NOT_OWNER, "只有相框的管理员能这样做");
        }
        return frame;
    }

    private Map<String, Object> json(Frame f, String phone) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mac", f.mac);
        m.put("codeMacId", f.mac);
        m.put("title", f.title);
        m.put("type", f.type);
        m.put("bindType", phone.equals(f.owner) ? 1 : 2);
        m.put("status", 1);
        m.put("isDefault", f.mac.equals(defaults.get(phone)) ? 1 : 2);
        m.put("isOnline", 1);
        m.put("video", f.video);
        m.put("slaveNum", f.members.size());
        m.put("id", f.id);
        m.put("isOpenCloudSyncAlbum", f.synced.containsKey(phone) ? 1 : 0);
        return m;
    }

    synchronized Object bind(Request r) throws ApiException {
        Frame frame = frame(r.field("macId"));
        String phone = phone(r);
        if (frame.owner != null && !frame.owner.equals(phone)) {
            throw new ApiException(CODE_BOUND, "这个相框已被别人绑定");
        }
        frame.owner = phone;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mac", frame.mac);
        m.put("bindType", 1);
        m.put("bindStatus", 1);
        m.put("type", String.valueOf(frame.type));
        return m;
    }

    synchronized Object myFrames(Request r) throws ApiException {
        String phone = phone(r);
        List<Object> list = new ArrayList<>();
        for (Frame f : frames.values()) {
            if (phone.equals(f.owner) || f.members.contains(phone)) {
                list.add(json(f, phone));
            }
        }
        return list;
    }

    synchronized Object setDefault(Request r) throws ApiException {
        Frame frame = bound(r, r.query("macId"));
        if ("1".equals(r.query("isDefault"))) {
            defaults.put(phone(r), frame.mac);
        } else {
            defaults.remove(phone(r), frame.mac);
        }
        return new LinkedHashMap<>();
    }

    synchronized Object rename(Request r) throws ApiException {
        Frame frame = bound(r, r.field("macId"));
        String title = r.field("title");
        if (title == null || title.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "名称不能为空");
        }
        frame.title = title.trim();
        return new LinkedHashMap<>();
    }

    /** With slaveId the owner removes that member; without, the caller unbinds (the owner: for all). */
    synchronized Object unbind(Request r) throws ApiException {
        String mac = r.field("macId");
        if (r.field("slaveId") != null) {
            return removeMember(r, mac, r.field("slaveId"));
        }
        Frame frame = bound(r, mac);
        String phone = phone(r);
        if (phone.equals(frame.owner)) {
            frame.owner = null;
            frame.members.clear();
            frame.pushed.clear();
            defaults.values().remove(frame.mac);
        } else {
            frame.members.remove(phone);
            defaults.remove(phone, frame.mac);
        }
        return new LinkedHashMap<>();
    }

    synchronized Object leave(Request r) throws ApiException {
        Frame frame = frame(r.query("macId"));
        frame.members.remove(phone(r));
        return new LinkedHashMap<>();
    }

    /**
     * ids: the user's cloud media ids, comma separated; macs: the frames, comma separated. A frame
     * holds a picture once: one pushed again replaces its earlier item.
     */
    synchronized Object push(Request r) throws ApiException {
        String phone = phone(r);
        String ids = r.field("ids");
        String macs = r.field("macs");
        if (ids == null || ids.isEmpty() || macs == null || macs.isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有要推送的内容");
        }
        List<Frame> targets = new ArrayList<>();
        for (String mac : macs.split(",")) {
            targets.add(bound(r, mac));
        }
        for (String id : ids.split(",")) {
            Map<String, Object> media = server.pictures().mediaInfo(phone, Integer.parseInt(id.trim()));
            if (media == null) {
                throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这张图片：" + id);
            }
            for (Frame f : targets) {
                Map<String, Object> item = new LinkedHashMap<>(media);
                item.put("id", nextPushId++);
                item.put("photoId", id.trim());
                item.put("macId", f.mac);
                f.pushed.removeIf(held -> id.trim().equals(held.get("photoId")));
                f.pushed.add(item);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg", "pushed");
        return m;
    }

    synchronized Object pushed(Request r) throws ApiException {
        Frame frame = bound(r, r.field("macId"));
        int type = Integer.parseInt(r.field("type"));
        int pageNum = Math.max(1, Integer.parseInt(r.field("pageNum")));
        int pageSize = Math.max(1, Integer.parseInt(r.field("pageSize")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : frame.pushed) {
            if (((Integer) item.get("type")) == type) {
                list.add(item);
            }
        }
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize))));
        return m;
    }

    synchronized Object deletePushed(Request r) throws ApiException {
        Frame frame = bound(r, r.field("macId"));
        List<String> ids = new ArrayList<>();
        r.json().getAsJsonArray("typeIds").forEach(e -> ids.add(e.getAsString()));
        frame.pushed.removeIf(item -> ids.contains(String.valueOf(item.get("photoId"))));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>());
        return m;
    }

    private Map<String, Object> user(String phone) {
        AccountService.User u = server.accounts().userByPhone(phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("slaveId", u.uId);
        m.put("nick", u.nike == null ? phone : u.nike);
        m.put("image", u.image);
        m.put("phone", phone);
        return m;
    }

    synchronized Object members(Request r) throws ApiException {
        Frame frame = bound(r, r.field("macId"));
        List<Object> slaves = new ArrayList<>();
        for (String p : frame.members) {
            slaves.add(user(p));
        }
        Map<String, Object> owner = user(frame.owner);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("masterId", owner.get("slaveId"));
        m.put("nick", owner.get("nick"));
        m.put("masterImage", owner.get("image"));
        m.put("shareType", frame.shareOpen ? 2 : 1);
        m.put("slaveNum", String.valueOf(slaves.size()));
        m.put("slaveList", slaves);
        return m;
    }

    /** shareType "2" opens sharing, "1" closes it. */
    synchronized Object setShare(Request r) throws ApiException {
        owned(r, r.field("macId")).shareOpen = "2".equals(r.field("shareType"));
        return new LinkedHashMap<>();
    }

    /** A registered user by phone as {user}; user is null when no user has that phone. */
    synchronized Object searchUser(Request r) throws ApiException {
        phone(r);
        String phone = r.query("phone");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", phone != null && server.accounts().userByPhone(phone) != null ? user(phone) : null);
        return m;
    }

    synchronized Object addMember(Request r) throws ApiException {
        Frame frame = owned(r, r.query("macId"));
        if (!frame.shareOpen) {
            throw new ApiException(CODE_NOT_OWNER, "这个相框不允许共享");
        }
        String phone = phoneOf(r.query("uId"));
        if (phone == null) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有这个用户");
        }
        if (!phone.equals(frame.owner) && !frame.members.contains(phone)) {
            frame.members.add(phone);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", user(phone));
        return m;
    }

    synchronized Object removeMember(Request r, String mac, String uId) throws ApiException {
        Frame frame = owned(r, mac);
        String phone = phoneOf(uId);
        frame.members.remove(phone);
        defaults.remove(phone, frame.mac);
        return new LinkedHashMap<>();
    }

    // ---- cloud albums synced to a frame ----

    private Frame byId(Request r, String id) throws ApiException {
        for (Frame f : frames.values()) {
            if (String.valueOf(f.id).equals(id)) {
                return bound(r, f.mac);
            }
        }
        throw new ApiException(CODE_UNKNOWN_FRAME, "没有这个相框");
    }

    /** {isOpen}: 1 when the user syncs albums to any frame. */
    synchronized Object syncOpen(Request r) throws ApiException {
        String phone = phone(r);
        int open = 0;
        for (Frame f : frames.values()) {
            open |= f.synced.containsKey(phone) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isOpen", open);
        return m;
    }

    /** {deviceId, mac, albumIds: [..]}: the user's albums go to that frame. */
    synchronized Object openSync(Request r) throws ApiException {
        Frame frame = byId(r, r.field("deviceId"));
        List<Integer> albums = new ArrayList<>();
        if (r.json().has("albumIds") && r.json().get("albumIds").isJsonArray()) {
            r.json().getAsJsonArray("albumIds").forEach(e -> albums.add(e.getAsInt()));
        }
        if (albums.isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有要同步的相册");
        }
        frame.synced.put(phone(r), albums);
        return new LinkedHashMap<>();
    }

    synchronized Object closeSync(Request r) throws ApiException {
        byId(r, r.param("deviceId")).synced.remove(phone(r));
        return new LinkedHashMap<>();
    }

    /** {deviceId, mac, albumIds, albumManageBeans}: the albums of the user synced to the frame. */
    synchronized Object syncContent(Request r) throws ApiException {
        Frame frame = byId(r, r.query("deviceId"));
        List<Integer> albums = frame.synced.getOrDefault(phone(r), new ArrayList<>());
        List<Object> beans = new ArrayList<>();
        for (Integer id : albums) {
            Map<String, Object> album = server.pictures().albumOf(phone(r), id);
            if (album != null) {
                beans.add(album);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceId", frame.id);
        m.put("mac", frame.mac);
        m.put("albumIds", albums.toString().replaceAll("[\\[\\] ]", ""));
        m.put("albumManageBeans", beans);
        return m;
    }

    /** The album ids the user syncs to the frame, or null; for tests. */
    public synchronized List<Integer> syncedTo(String phone, String mac) {
        return frames.get(mac).synced.get(phone);
    }

    private String phoneOf(String uId) {
        AccountService.User u = uId == null ? null : server.accounts().userByUid(uId);
        return u == null ? null : u.phone;
    }

    /** The frames of the user's list, by MAC; for tests. */
    public synchronized List<String> framesOf(String phone) {
        List<String> list = new ArrayList<>();
        for (Frame f : frames.values()) {
            if (phone.equals(f.owner) || f.members.contains(phone)) {
                list.add(f.mac);
            }
        }
        return list;
    }

    /** How many items were pushed to the frame and not deleted; for tests. */
    public synchronized int pushedCount(String mac) {
        return frames.get(mac).pushed.size();
    }

    /** The frame's name; for tests. */
    public synchronized String titleOf(String mac) {
        return frames.get(mac).title;
    }

    /** The MAC of the user's default frame, or null; for tests. */
    public synchronized String defaultOf(String phone) {
        return defaults.get(phone);
    }
}
