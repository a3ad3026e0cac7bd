/*
 * Serves a 700 KiB patterned file from a loopback HTTP server and checks VideoPreloader from end
 * to end. A background preload makes isCached turn true, and the proxy URL then streams back every
 * byte unchanged. Afterwards the object EO6 returns for the url must exist and have the file's
 * full length. Each wait polls in 50 ms steps for at most 10 seconds, so a stalled download fails
 * the test rather than hanging it.
 */
package app.video.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class VideoPreloaderTest {
    private static final byte[] VIDEO = new byte[700 * 1024];
    private HttpServer origin;
    private String url;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < VIDEO.length; i++) {
            VIDEO[i] = (byte) (i * 31);
        }
        // Port 0 lets the system choose a free port; the port in use is read back into url after
        // start.
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/cover.mp4", exchange -> {
            exchange.sendResponseHeaders(200, VIDEO.length);
            // If the reader closes early, the write fails and the handler swallows that, so the
            // exchange just ends.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            } catch (IOException e) {
                // the reader had enough
            }
        });
        origin.start();
        url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/cover.mp4";
    }

    @After
    public void tearDown() {
        origin.stop(0);
    }

    @Test
    public void aPreloadedVideoCountsAsCachedAndPlaysWholeThroughTheProxy() throws Exception {
        VideoPreloader preloader = VideoPreloader.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(preloader.isCached(url));
        preloader.preload(url, 0);
        long end = System.currentTimeMillis() + 10000;
        while (!preloader.isCached(url) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // half a megabyte is enough to start playing from the cache
        assertTrue(preloader.isCached(url));

        // readAllBytes reads until the proxy closes the stream, so the whole file, not just the
        // cached part, must come through.
        try (InputStream in = new URL(preloader.getProxyUrl(url)).openStream()) {
            assertArrayEquals(VIDEO, in.readAllBytes());
        }
        // the proxy completes the cache file just after the last byte went out
        end = System.currentTimeMillis() + 10000;
        while (!preloader.proxyServer.EO6(url).exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(VIDEO.length, preloader.proxyServer.EO6(url).length());
    }
}
