package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's public port. The OSS client of an IP endpoint asks for "PUT //<object key>", a
 * request target that the JDK's HTTP server refuses as ambiguous; this front passes each request
 * of a connection on to that server with the target starting with one slash, and the answers back
 * as they are.
 */
final class SlashFront {

    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");

    private final ServerSocket socket;

    SlashFront(int port, int target, ExecutorService executor) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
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
    }

    private static void relay(Socket client, int target, ExecutorService executor) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target); Socket c = client) {
            executor.execute(() -> copy(server, c));
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = server.getOutputStream();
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
        } catch (IOException ignored) {
            // the client or the server closed the connection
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
