// Stands in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven
// Central): a proxy on this device's loopback address that serves each video from its cache file
// and fills the file from the video's URL as it serves it. Whole files are kept, oldest dropped
// first once the cache outgrows its size.
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;
    private final ExecutorService clients = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        fileNameGenerator = builder.fileNameGenerator;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the video proxy", e);
        }
        Thread accepting = new Thread(this::accept, "video-proxy");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** The address to play url from: through this proxy. */
    public String getProxyUrl(String url) {
        // The library's getProxyUrl returns the local file's URI once the video is fully cached,
        // while this stub always returns the proxy address.
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    /** The complete cache file of url (it may not exist yet). */
    public File EO6(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    /** The cache file of url while it is still downloading. */
    public File PB11(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url) + FileCache.TEMP_POSTFIX);
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.w(TAG, "close: " + e);
        }
        clients.shutdownNow();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.w(TAG, "accept: " + e);
                }
            }
        }
    }

    /** Answers one GET: the cached bytes first, then the rest from the source into the cache. */
    private void serve(Socket socket) {
        try (Socket client = socket; OutputStream out = client.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String request = in.readLine();
            if (request == null || !request.startsWith("GET /")) {
                return;
            }
            String path = request.substring("GET /".length(), request.lastIndexOf(' '));
            String url = URLDecoder.decode(path, StandardCharsets.UTF_8);
            // Every request, whatever its URL, waits on this one lock, so only one video is served
            // at a time, while the library serves clients of different URLs in parallel.
            synchronized (this) {
                respond(url, out);
            }
            trim();
        } catch (IOException | ProxyCacheException e) {
            Log.w(TAG, "serve: " + e);
        }
    }

    private void respond(String url, OutputStream out) throws IOException, ProxyCacheException {
        FileCache cache = new FileCache(EO6(url));
        try {
            HttpUrlSource source = null;
            long length = cache.available();
            if (!cache.isCompleted()) {
                source = new HttpUrlSource(url);
                source.open(length);
                if (length > 0 && !source.isFromOffset()) {
                    // The source starts over: so does the cache.
                    cache.close();
                    PB11(url).delete();
                    cache = new FileCache(EO6(url));
                }
                length = source.length();
            }
            // The answer is always 200 from byte 0 with a fixed video/mp4 type, whereas the
            // library answers Range requests with 206 and Content-Range and passes on the source's
            // own content type.
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\n"
                    + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            byte[] buffer = new byte[8192];
            long offset = 0;
            int read;
            while ((read = cache.read(buffer, offset, buffer.length)) > 0) {
                out.write(buffer, 0, read);
                offset += read;
            }
            if (source != null) {
                try {
                    while ((read = source.read(buffer)) != -1) {
                        cache.append(buffer, read);
                        out.write(buffer, 0, read);
                    }
                    cache.complete();
                } finally {
                    source.close();
                }
            }
            out.flush();
        } finally {
            cache.close();
        }
    }

    /** Drops the oldest complete files while the cache holds more than its size. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles(file -> file.isFile() && !file.getName().endsWith(FileCache.TEMP_POSTFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (total <= maxCacheSize) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        /**
         * The default name is the hex hash code of the URL, while the library's default names a
         * file by the MD5 of its URL plus the URL's extension.
         */
        private FileNameGenerator fileNameGenerator = url -> Integer.toHexString(url.hashCode());

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
