/*
 * Serves a small SVGA zip, built in memory, from a local HTTP server and parses it through
 * SVGAParser.parseUrl. It then loads the same URL into an SVGAImageView while counting requests.
 * The parse must yield the movie's 300-wide viewBox and its one image. The view's callback must
 * report 0 with a DynamicDrawable set, and the server must have been hit exactly once.
 */
package com.app.svga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import start.AppDriver;
import svga.VideoEntity;
import svga.dynamic.DynamicDrawable;

/**
 * An SVGA file is downloaded once, checked against its v (MD5) and parsed; the view's load of the
 * same URL comes from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SVGAParserTest {
    private HttpServer server;

    @After
    public void stop() {
        // stop(0) stops the server at once, with no grace period for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void downloadsOnceThenLoadsFromCache() throws Exception {
        byte[] svga = svgaFile();
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gift.svga", exchange -> {
            hits.incrementAndGet();
            // The body length is sent up front, so the response has a fixed length rather than
            // being chunked.
            exchange.sendResponseHeaders(200, svga.length);
            exchange.getResponseBody().write(svga);
            exchange.close();
        });
        server.start();
        // The digest is formatted as 32 lowercase hex digits with leading zeros kept, which
        // BigInteger alone would drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(svga)));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gift.svga?v=" + md5;

        List<VideoEntity> parsed = new ArrayList<>();
        // A null argument goes to the parser. The result arrives asynchronously, hence the wait on
        // the list size below.
        new SVGAParser(null).parseUrl(url, new SVGAParser.ParseCallback() {
            @Override
            public void onResult(VideoEntity videoItem) {
                parsed.add(videoItem);
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(AppDriver.waitFor(() -> parsed.size() == 1));
        assertEquals(300, (int) parsed.get(0).getVideoSize().getWidth());
        assertEquals(1, parsed.get(0).getImages().size());

        SVGAImageView view = new SVGAImageView(RuntimeEnvironment.getApplication());
        List<Integer> codes = new ArrayList<>();
        view.loadUrlWithCallback(url, codes::add);
        assertTrue(AppDriver.waitFor(() -> codes.size() == 1));
        assertEquals(0, (int) codes.get(0));
        assertTrue(view.getDrawable() instanceof DynamicDrawable);
        // One hit for two loads shows that the view's load came from the cache filled by the
        // parse.
        assertEquals(1, hits.get());
    }

    /** An SVGA 1 movie: movie.spec and one image. */
    private static byte[] svgaFile() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            // The spec declares a 300 by 200 viewBox, 20 frames at 20 fps, and a single image key.
            zip.write(("{\"movie\":{\"viewBox\":{\"width\":300,\"height\":200},\"fps\":20,\"frames\":20},"
                    + "\"images\":{\"bg\":\"bg\"}}").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("bg.png"));
            // The image bytes come from a project resource read by relative path, so the test must
            // run with the module directory as its working directory.
            zip.write(Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/emoji_smile.png")));
        }
        return bytes.toByteArray();
    }
}
