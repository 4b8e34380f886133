package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Request;

/**
 * OSS part of the backend stand-in: hands out STS-like upload tokens to logged-in users and
 * stores the objects that the OSS client puts with them. The endpoint is this server, so the
 * client (an IP endpoint) puts /<object key>, the bucket left to the host name. Stored objects
 * are served back without a token by GET /<bucket>/<object key>, the token's cdn URL.
 */
public class OssStore {

    public static final String BUCKET = "app-photos";

    /**
     * STS tokens last one hour.
     */
    static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    /**
     * How long the tokens handed out now last; tests shorten it to let a token expire.
     */
    private volatile long tokenLifetimeMs = TOKEN_LIFETIME_MS;

    static class StsToken {
        String accessKeyId;
        String accessKeySecret;
        String securityToken;
        long expires;
    }

    static class StoredObject {
        byte[] bytes;
        String contentType;
        String etag;
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /**
     * securityToken to its token.
     */
    private final Map<String, StsToken> tokens = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    /**
     * Object transfers wait here while it is closed; for tests, to watch transfers in progress.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);

    OssStore(BackendServer server) {
        this.server = server;
        server.route("GET", "memory-api/oss/getAliToken", this::getAliToken);
    }

    /**
     * The STS JSON as the app's token bean reads it; expiration is local time
     * "yyyy-MM-dd HH:mm:ss".
     */
    Object getAliToken(Request request) throws ApiException {
        server.accounts().requireUser(request);
        StsToken token = new StsToken();
        token.accessKeyId = "STS." + hex(12);
        token.accessKeySecret = hex(20);
        token.securityToken = hex(32);
        token.expires = System.currentTimeMillis() + tokenLifetimeMs;
        tokens.put(token.securityToken, token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bucketName", BUCKET);
        data.put("endpoint", server.baseUrl());
        data.put("cdn", server.baseUrl() + "/" + BUCKET);
        data.put("accessKeyId", token.accessKeyId);
        data.put("accessKeySecret", token.accessKeySecret);
        data.put("securityToken", token.securityToken);
        data.put("expiration", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(token.expires)));
        return data;
    }

    /**
     * The bytes stored under the object key, or null; for tests.
     */
    public byte[] object(String key) {
        StoredObject object = objects.get(key);
        return object == null ? null : object.bytes;
    }

    public List<String> keys() {
        return new ArrayList<>(objects.keySet());
    }

    /**
     * Sets how long tokens handed out from now on last, in milliseconds; for tests.
     */
    public void setTokenLifetime(long ms) {
        tokenLifetimeMs = ms;
    }

    /**
     * Holds object uploads and downloads until called with false; for tests.
     */
    public void hold(boolean hold) {
        if (hold) {
            gate = new CountDownLatch(1);
        } else {
            gate.countDown();
        }
    }

    void serve(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        try {
            gate.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A client of an IP endpoint leaves the bucket out of the path (it would be in the host
        // name); this store has one bucket.
        path = path.replaceFirst("^/+", "");
        if (!path.startsWith(BUCKET + "/") && "PUT".equals(method)) {
            path = BUCKET + "/" + path;
        }
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        if (!BUCKET.equals(bucket) || key.isEmpty()) {
            sendError(exchange, 404, "NoSuchBucket", "No such bucket or object: /" + path);
            return;
        }
        if ("PUT".equals(method)) {
            String refusal = checkAuthorization(exchange);
            if (refusal != null) {
                sendError(exchange, 403, "AccessDenied", refusal);
                return;
            }
            StoredObject object = new StoredObject();
            object.bytes = body;
            object.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            object.etag = md5Hex(body);
            objects.put(key, object);
            exchange.getResponseHeaders().set("ETag", "\"" + object.etag + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", hex(12));
            BackendServer.send(exchange, 200, new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            StoredObject object = objects.get(key);
            if (object == null) {
                sendError(exchange, 404, "NoSuchKey", "The specified key does not exist: " + key);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type",
                    object.contentType != null ? object.contentType : "application/octet-stream");
            exchange.getResponseHeaders().set("ETag", "\"" + object.etag + "\"");
            BackendServer.send(exchange, 200, object.bytes);
        } else {
            sendError(exchange, 405, "MethodNotAllowed", "Method not allowed: " + method);
        }
    }

    /**
     * Why the upload is refused, or null: it must carry a live security token and the
     * "OSS <accessKeyId>:<signature>" authorization of that token.
     */
    private String checkAuthorization(HttpExchange exchange) {
        String securityToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        StsToken token = securityToken == null ? null : tokens.get(securityToken);
        if (token == null) {
            return "Unknown security token";
        }
        if (token.expires < System.currentTimeMillis()) {
            return "The security token has expired";
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("OSS " + token.accessKeyId + ":")) {
            return "The access key does not match the security token";
        }
        return null;
    }

    private static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message>\n</Error>\n";
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        BackendServer.send(exchange, status, xml.getBytes(StandardCharsets.UTF_8));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5Hex(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes)).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
