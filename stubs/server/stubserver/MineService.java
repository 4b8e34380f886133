package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * The "Me" part of the backend stand-in: each user's push messages (read when entered) and the
 * comments on the user's posts, the message home's counts (with the community's fans and likes the
 * user has not seen and the albums' unanswered invitations), the profile update (nickname, avatar:
 * what the next login returns), feedback with its pictures' keys and its common questions, the
 * app's latest version (from the data file mine-version.properties beside this class) with its
 * apk, and the frame apks uploaded to tablet/apks/upload.
 */
public class MineService {

    /**
     * The data file of the latest version, relative to the project folder.
     */
    static final String VERSION_FILE = "stubs/server/stubserver/mine-version.properties";

    static class Message {
        int id;
        int linkType;
        int linkId;
        String title;
        String description;
        String image = "";
        String publishDateShow;
        int sourceType;
        boolean read;
        int exits;
    }

    static class Feedback {
        String phone;
        String content;
        List<String> images;
    }

    private final BackendServer server;
    private final Properties version = new Properties();
    private byte[] apk;
    /**
     * Phone of the user to the user's push messages, newest first.
     */
    private final Map<String, List<Message>> messages = new HashMap<>();
    /**
     * uId of the post's author to the comments on the author's posts, newest first.
     */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<String> tabletApks = new ArrayList<>();
    private int nextId = 1;
    /**
     * The apk is sent in ten parts a tenth of a second apart while set; for tests, to watch a
     * download in progress.
     */
    private volatile boolean slowApk;

    MineService(BackendServer server) {
        this.server = server;
        File file = new File(VERSION_FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                version.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
                apk = buildApk(version.getProperty("versionName"), Integer.parseInt(version.getProperty("apkSize", "0")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.route("GET", "memory-api/message/getTotalMessage", this::totalMessages);
        server.route("GET", "memory-api/message/enter/{id}", request -> message(request, true));
        server.route("GET", "memory-api/message/exit/{id}", request -> message(request, false));
        server.route("GET", "memory-api/comment/mine", this::myComments);
        server.route("POST", "memory-api/member/updateInfo", this::updateInfo);
        server.route("POST", "memory-api/memberfeedback", this::addFeedback);
        server.route("GET", "memory-api/memberfeedback/commonQuestion", this::commonQuestions);
        server.route("GET", "memory-api/version/latest", this::latestVersion);
    }

    // ---- for other services and tests ----

    /**
     * Sends the user a push message; linkType 1 a topic, 2 a post (linkId), 3 to 5 none.
     */
    public synchronized void pushMessage(String phone, String title, String description, int linkType, int linkId) {
        List<Message> list = messagesOf(phone);
        Message message = new Message();
        message.id = nextId++;
        message.title = title;
        message.description = description;
        message.linkType = linkType;
        message.linkId = linkId;
        message.sourceType = 2;
        message.publishDateShow = java.time.LocalDate.now().toString();
        list.add(0, message);
    }

    /**
     * Notes a comment on a post of the author (uId) for the author's comment messages: the post
     * (zoneId), the comment's id and text, and who wrote it.
     */
    public synchronized void commentPosted(String authorUId, int zoneId, int commentId, String content,
                                           String byUId, String byName, String byImage, String articleImage) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", commentId);
        comment.put("commentId", commentId);
        comment.put("refId", zoneId);
        comment.put("content", content);
        comment.put("uid", Integer.parseInt(byUId));
        comment.put("createdBy", byName);
        comment.put("userImage", byImage);
        comment.put("articleImage", articleImage);
        comment.put("messageDate", java.time.LocalDate.now().toString());
        comment.put("readed", 0);
        comments.computeIfAbsent(authorUId, k -> new ArrayList<>()).add(0, comment);
    }

    /**
     * The user's push message with the id: {read, exits}; null when there is none; for tests.
     */
    public synchronized int[] messageState(String phone, int id) {
        for (Message m : messagesOf(phone)) {
            if (m.id == id) {
                return new int[]{m.read ? 1 : 0, m.exits};
            }
        }
        return null;
    }

    /**
     * Each stored feedback as "phone|content|key,key"; for tests.
     */
    public synchronized List<String> feedback() {
        List<String> list = new ArrayList<>();
        for (Feedback f : feedback) {
            list.add(f.phone + "|" + f.content + "|" + String.join(",", f.images));
        }
        return list;
    }

    public void slowApk(boolean slow) {
        slowApk = slow;
    }

    /**
     * "changeLog|bytes" of each apk uploaded to tablet/apks/upload; for tests.
     */
    public synchronized List<String> tabletApks() {
        return new ArrayList<>(tabletApks);
    }

    // ---- requests ----

    /**
     * A new user starts with one welcome message from the service.
     */
    private List<Message> messagesOf(String phone) {
        List<Message> list = messages.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(phone, list);
            Message welcome = new Message();
            welcome.id = nextId++;
            welcome.title = "欢迎使用";
            welcome.description = "照片自动备份到云端，随时查看";
            welcome.linkType = 3;
            welcome.sourceType = 1;
            welcome.publishDateShow = java.time.LocalDate.now().toString();
            list.add(welcome);
        }
        return list;
    }

    /**
     * The push messages with the counts of the message home: unseen fans and likes, unread comments
     * and unanswered shared-album invitations.
     */
    Object totalMessages(Request request) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        // Asked outside this service's lock, which the community takes while it holds its own.
        int fans = server.community().unseen(user.uId, true);
        int likes = server.community().unseen(user.uId, false);
        int invites = server.albums().pendingInvites(user.phone);
        synchronized (this) {
            List<Message> list = messagesOf(user.phone);
            int unreadComments = 0;
            for (Map<String, Object> c : comments.getOrDefault(user.uId, new ArrayList<>())) {
                unreadComments += (Integer) c.get("readed") == 0 ? 1 : 0;
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", list.size());
            page.put("list", page(request, list));
            Map<String, Object> data = new LinkedHashMap<>();
            int unread = 0;
            for (Message m : list) {
                unread += m.read ? 0 : 1;
            }
            data.put("total", unread);
            data.put("fanNum", fans);
            data.put("zumbeaNum", likes);
            data.put("commentNum", unreadComments);
            data.put("shareAlbumNum", invites);
            data.put("messages", page);
            return data;
        }
    }

    /**
     * Entering marks the message read, leaving counts an exit; another user's id is not found.
     */
    synchronized Object message(Request request, boolean enter) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        for (Message m : messagesOf(user.phone)) {
            if (String.valueOf(m.id).equals(request.param("id"))) {
                if (enter) {
                    m.read = true;
                } else {
                    m.exits++;
                }
                return null;
            }
        }
        throw new ApiException(BackendServer.CODE_NOT_FOUND, "没有这条消息");
    }

    /**
     * The comments on the user's posts, newest first; listed ones count as read.
     */
    synchronized Object myComments(Request request) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        List<Map<String, Object>> list = comments.getOrDefault(user.uId, new ArrayList<>());
        List<Map<String, Object>> page = page(request, list);
        for (Map<String, Object> c : page) {
            c.put("readed", 1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", list.size());
        data.put("list", page);
        return data;
    }

    /**
     * Sets the nickname and/or the avatar; a blank nickname or neither value is refused.
     */
    synchronized Object updateInfo(Request request) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        String nike = request.field("nike");
        String image = request.field("image");
        if ((nike == null && image == null) || (nike != null && nike.trim().isEmpty())) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "没有要修改的内容");
        }
        if (nike != null) {
            user.nike = nike.trim();
        }
        if (image != null) {
            user.image = image;
        }
        return null;
    }

    /**
     * Stores the text with the keys of its pictures (their addresses after the bucket); empty
     * text is refused.
     */
    synchronized Object addFeedback(Request request) throws ApiException {
        AccountService.User user = server.accounts().requireUser(request);
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(BackendServer.CODE_BAD_REQUEST, "反馈内容为空");
        }
        String images = request.field("images");
        Feedback f = new Feedback();
        f.phone = user.phone;
        f.content = content.trim();
        f.images = new ArrayList<>();
        for (String url : images == null || images.isEmpty() ? new String[0] : images.split(",")) {
            int at = url.indexOf("/" + OssStore.BUCKET + "/");
            f.images.add(at < 0 ? url : url.substring(at + OssStore.BUCKET.length() + 2));
        }
        feedback.add(f);
        return null;
    }

    Object commonQuestions(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        String[] titles = {"如何备份手机照片？", "云空间不足怎么办？", "如何绑定相框？"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("title", titles[i]);
            q.put("url", server.baseUrl() + "/apk/help-" + (i + 1) + ".html");
            list.add(q);
        }
        return list;
    }

    /**
     * The latest version when it is newer than the app's (header vcode), else no data.
     */
    Object latestVersion(Request request) {
        if (version.isEmpty()) {
            return null;
        }
        int latest = Integer.parseInt(version.getProperty("versionCode"));
        String vcode = request.header("vcode");
        if (vcode != null && !vcode.isEmpty() && Integer.parseInt(vcode) >= latest) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", version.getProperty("versionName"));
        data.put("url", server.baseUrl() + "/apk/" + version.getProperty("apkName"));
        data.put("force", version.getProperty("force"));
        return data;
    }

    /**
     * Serves the paths outside memory-api/ that are this service's: GET apk/<name> (the latest
     * apk, or a help page) and POST tablet/apks/upload (multipart file and changeLog, answered
     * {code, msg, success} as the update component reads it).
     */
    void serve(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        if ("GET".equals(method) && path.equals("apk/" + version.getProperty("apkName")) && apk != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            if (!slowApk) {
                BackendServer.send(exchange, 200, apk);
                return;
            }
            exchange.sendResponseHeaders(200, apk.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 10; i++) {
                    out.write(apk, i * apk.length / 10, (i + 1) * apk.length / 10 - i * apk.length / 10);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if ("GET".equals(method) && path.startsWith("apk/help-")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            BackendServer.send(exchange, 200, "<html><body>帮助</body></html>".getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(method) && path.equals("tablet/apks/upload")) {
            Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean ok = parts.containsKey("file") && parts.get("file").length > 0;
            if (ok) {
                byte[] log = parts.get("changeLog");
                synchronized (this) {
                    tabletApks.add((log == null ? "" : new String(log, StandardCharsets.UTF_8)) + "|" + parts.get("file").length);
                }
            }
            answer.put("code", ok ? "200" : "400");
            answer.put("msg", ok ? "success" : "No apk file");
            answer.put("success", ok);
            server.sendJson(exchange, 200, answer);
        } else {
            server.sendJson(exchange, 404, server.envelope(BackendServer.CODE_NOT_FOUND, "No such path: " + path, null));
        }
    }

    /**
     * Each part's form name to its bytes.
     */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * An apk-shaped zip of about the size: its manifest entry names the version, the rest is
     * stored filler so the download has some length.
     */
    static byte[] buildApk(String versionName, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("versionName=" + versionName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            ZipEntry filler = new ZipEntry("assets/filler.bin");
            filler.setMethod(ZipEntry.STORED);
            byte[] bytes = new byte[Math.max(0, size)];
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(bytes);
            filler.setSize(bytes.length);
            filler.setCrc(crc.getValue());
            zip.putNextEntry(filler);
            zip.write(bytes);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * The page of the list that pageNum (from 1) and pageSize (default 10) ask for.
     */
    private static <T> List<T> page(Request request, List<T> list) {
        int num = request.query("pageNum") == null ? 1 : Integer.parseInt(request.query("pageNum"));
        int size = request.query("pageSize") == null ? 10 : Integer.parseInt(request.query("pageSize"));
        int from = Math.min(list.size(), Math.max(0, (num - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
