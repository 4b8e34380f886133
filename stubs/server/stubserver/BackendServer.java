package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (login gateway and the other base URLs, plus the OSS storage),
 * which can't be reached here. It serves only the paths the app calls, keeps all data in memory
 * and listens on 127.0.0.1 only. The app is pointed at it with the system property app.server
 * (EnvironmentManager.SERVER_PROPERTY), e.g. -Dapp.server=http://127.0.0.1:8090/. The same port
 * answers https (SlashFront) with the certificate for 127.0.0.1 of KEYSTORE, which the client
 * trusts with -Djavax.net.ssl.trustStore=stubs/server/stubserver.p12 (password KEYSTORE_PASSWORD).
 *
 * Answers to memory-api/** are the app's envelope {"resHeader":{"code","message"},"data"}:
 * code "0" is success, "com004" a missing or stale login token; errors come with HTTP 200 so the
 * app's result class reads the message. Other paths are the OSS bucket (see OssStore).
 */
public class BackendServer {

    /**
     * Header code of a success.
     */
    public static final String CODE_OK = "0";
    /**
     * Header code of a bad or missing request value.
     */
    public static final String CODE_BAD_REQUEST = "com001";
    /**
     * Header code of a missing or stale uToken; the app's result classes map it to token expired.
     */
    public static final String CODE_TOKEN_EXPIRED = "com004";
    public static final String CODE_NOT_FOUND = "com404";
    /**
     * The key and self-signed certificate for 127.0.0.1 (IP SAN) of the server's https, PKCS12;
     * also the trust store of the server's clients.
     */
    public static final String KEYSTORE = "stubs/server/stubserver.p12";
    public static final String KEYSTORE_PASSWORD = "stubserver";

    /**
     * Handles one memory-api request; returns the data of a success envelope or throws ApiException.
     */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /**
     * A refused request: its code and message go into the envelope's resHeader.
     */
    public static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One request as the handlers see it.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final Map<String, String> query;
        public final byte[] body;
        /**
         * Values of the {name} segments of a path template route.
         */
        public final Map<String, String> params = new HashMap<>();
        private JsonObject json;

        Request(String method, String path, Headers headers, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.query = query;
            this.body = body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /**
         * The JSON body; an empty body is an empty object.
         */
        public JsonObject json() throws ApiException {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement element = JsonParser.parseString(text);
                        if (!element.isJsonObject()) {
                            throw new ApiException(CODE_BAD_REQUEST, "请求内容不是 JSON 对象");
                        }
                        json = element.getAsJsonObject();
                    } catch (JsonParseException e) {
                        throw new ApiException(CODE_BAD_REQUEST, "请求内容不是有效的 JSON");
                    }
                }
            }
            return json;
        }

        /**
         * A string member of the JSON body, or null when absent or null.
         */
        public String field(String name) throws ApiException {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private SlashFront front;
    private ExecutorService executor;
    private final AccountService accounts;
    private final OssStore oss;
    private final PictureService pictures;
    private final VipService vip;
    private final CommunityService community;
    private final MineService mine;
    private final AlbumService albums;
    private final DeviceService devices;
    private final WallpaperService wallpapers;

    private BackendServer() {
        accounts = new AccountService(this);
        oss = new OssStore(this);
        pictures = new PictureService(this);
        vip = new VipService(this);
        community = new CommunityService(this);
        mine = new MineService(this);
        albums = new AlbumService(this);
        devices = new DeviceService(this);
        wallpapers = new WallpaperService(this);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        backend.front = new SlashFront(port, backend.server.getAddress().getPort(), backend.executor);
        return backend;
    }

    public int port() {
        return front.port();
    }

    /**
     * The server's own base URL, e.g. http://127.0.0.1:8090 (no trailing slash).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public AccountService accounts() {
        return accounts;
    }

    public OssStore oss() {
        return oss;
    }

    public PictureService pictures() {
        return pictures;
    }

    public VipService vip() {
        return vip;
    }

    public CommunityService community() {
        return community;
    }

    public MineService mine() {
        return mine;
    }

    public AlbumService albums() {
        return albums;
    }

    public DeviceService devices() {
        return devices;
    }

    public WallpaperService wallpapers() {
        return wallpapers;
    }

    /**
     * The last SMS code sent to the phone for the purpose ("1" login, "2" bind, "register",
     * "forget"), or null; for tests, which can't read the phone.
     */
    public String lastSmsCode(String phone, String purpose) {
        return accounts.lastSmsCode(phone, purpose);
    }

    /**
     * The text of the last image code shown for the phone, or null; for tests.
     */
    public String lastImgCode(String phone) {
        return accounts.lastImgCode(phone);
    }

    /**
     * Serves the path (without leading slash, e.g. memory-api/member/register) for the method. A
     * segment written {name} matches any one segment; the handler reads it with Request.param.
     */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        final BackendServer backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in listening on " + backend.baseUrl() + "/");
        // The server threads are daemons; keep the process up until it is stopped.
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String method = exchange.getRequestMethod().toUpperCase();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("memory-api/")) {
                Request request = new Request(method, path, exchange.getRequestHeaders(),
                        parseQuery(exchange.getRequestURI().getRawQuery()), body);
                Handler handler = routes.get(method + " " + path);
                if (handler == null) {
                    handler = matchTemplate(method + " " + path, request.params);
                }
                if (handler == null) {
                    sendJson(exchange, 404, envelope(CODE_NOT_FOUND, "No such path: " + method + " " + path, null));
                    return;
                }
                Object data;
                try {
                    data = handler.handle(request);
                } catch (ApiException e) {
                    sendJson(exchange, 200, envelope(e.code, e.getMessage(), null));
                    return;
                }
                sendJson(exchange, 200, envelope(CODE_OK, "成功", data));
            } else if (path.startsWith("apk/") || path.startsWith("tablet/")) {
                mine.serve(exchange, method, path, body);
            } else {
                oss.serve(exchange, method, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, envelope("com500", "Server error: " + e, null));
        } finally {
            exchange.close();
        }
    }

    /**
     * The handler of the template route that matches "METHOD path", its {name} values put in
     * params; null when none matches.
     */
    private Handler matchTemplate(String key, Map<String, String> params) {
        String[] segments = key.split("/", -1);
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] template = route.getKey().split("/", -1);
            if (template.length != segments.length || !route.getKey().contains("{")) {
                continue;
            }
            params.clear();
            int i = 0;
            while (i < template.length && (template[i].equals(segments[i])
                    || (template[i].startsWith("{") && template[i].endsWith("}") && !segments[i].isEmpty()))) {
                if (template[i].startsWith("{")) {
                    params.put(template[i].substring(1, template[i].length() - 1), segments[i]);
                }
                i++;
            }
            if (i == template.length) {
                return route.getValue();
            }
        }
        params.clear();
        return null;
    }

    Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("code", code);
        header.put("message", message);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("resHeader", header);
        envelope.put("data", data);
        return envelope;
    }

    void sendJson(HttpExchange exchange, int status, Object value) throws IOException {
        byte[] bytes = gson.toJson(value).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(exchange, status, bytes);
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        }
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }
}
