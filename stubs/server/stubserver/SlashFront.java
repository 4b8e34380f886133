package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server's public port. The OSS client of an IP endpoint asks for "PUT //<object key>", a
 * request target that the JDK's HTTP server refuses as ambiguous; this front passes each request
 * of a connection on to that server with the target starting with one slash, and the answers back
 * as they are. The port answers https too, as the real backend does: a connection that starts with a
 * TLS handshake (its first byte 0x16) goes on as it is to a TLS socket of this front with the
 * certificate for 127.0.0.1 of BackendServer.KEYSTORE, whose requests then pass on the same way.
 */
final class SlashFront {

    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");

    private final ServerSocket socket;
    private final ServerSocket secure;

    SlashFront(int port, int target, ExecutorService executor) throws IOException {
        secure = tls().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        accept(secure, target, executor);
        accept(socket, target, executor);
    }

    /**
     * TLS with the key and certificate of BackendServer.KEYSTORE.
     */
    private static SSLContext tls() throws IOException {
        char[] password = BackendServer.KEYSTORE_PASSWORD.toCharArray();
        try (InputStream in = new FileInputStream(BackendServer.KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept(ServerSocket server, int target, ExecutorService executor) {
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    executor.execute(() -> relay(client, target, executor));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
        secure.close();
    }

    private void relay(Socket client, int target, ExecutorService executor) {
        try (Socket c = client) {
            // The first byte tells a TLS handshake (0x16), which goes on to the TLS socket, from a request.
            InputStream raw = c.getInputStream();
            int first = raw.read();
            boolean tls = first == 0x16;
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), tls ? secure.getLocalPort() : target)) {
                executor.execute(() -> copy(server, c));
                if (tls) {
                    server.getOutputStream().write(first);
                    copy(c, server);
                    return;
                }
                relay(new BufferedInputStream(new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), raw)),
                        server.getOutputStream());
            }
        } catch (IOException ignored) {
            // the client or the server closed the connection
        }
    }

    /**
     * Passes each request of the client on to the server with its target starting with one slash.
     */
    private static void relay(InputStream in, OutputStream out) throws IOException {
        String head;
        while ((head = readHead(in)) != null) {
            out.write(head.replaceFirst("^(\\S+ )/+", "$1/").getBytes(StandardCharsets.ISO_8859_1));
            Matcher length = CONTENT_LENGTH.matcher(head);
            long left = length.find() ? Long.parseLong(length.group(1)) : 0;
            byte[] buffer = new byte[8192];
            for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
    }

    /**
     * The request line and headers up to the empty line, or null at the end of the connection.
     */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] bytes = head.toByteArray();
            int n = bytes.length;
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                return new String(bytes, StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either side closed
        }
    }
}
