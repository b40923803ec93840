/*
 * Runs an in-process HTTP server on a free loopback port that serves the byte arrays registered
 * with put, so download tests need no network. Each request looks up its path, honours a
 * "bytes=N-" Range by sending from N, and streams the body in 8192-byte chunks. Between chunks it
 * sleeps chunkDelayMillis, so a test can stop a download midway. waitFor lets a test drive the
 * main looper while the download runs on other threads.
 */
package solbero.listdowndconnectset;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A local HTTP server on 127.0.0.1 for the tests: serves the bodies put under a path (with Range
 * support and an optional delay per 8 KB chunk) and answers 404 for anything else.
 */
public class TestServer {

    private final HttpServer server;
    private final Map<String, byte[]> bodies = new HashMap<>();
    public volatile int chunkDelayMillis;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads the real port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                // Only the start offset is read. For example, "bytes=16384-" on a 100000-byte body
                // gives from = 16384 and "bytes 16384-99999/100000"; any end value after '-' is
                // ignored.
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            // The length is the remaining byte count, and a Range starting at 0 still gets 200.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < body.length; i += 8192) {
                    out.write(body, i, Math.min(8192, body.length - i));
                    out.flush();
                    if (chunkDelayMillis > 0) {
                        Thread.sleep(chunkDelayMillis);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (a pause)
            }
            exchange.close();
        });
        server.start();
    }

    public String put(String path, byte[] body) {
        bodies.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] bytes(int size) {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            // A fixed, repeatable pattern, so a downloaded file can be compared byte for byte with
            // what was served.
            body[i] = (byte) (i * 31 + 7);
        }
        return body;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks posted to it, so work posted to the main
            // thread happens while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
