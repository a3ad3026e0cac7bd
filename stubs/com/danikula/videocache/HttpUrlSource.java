// Stands in for AndroidVideoCache's HttpUrlSource (com.danikula:videocache, not on Maven Central):
// the video at its URL, read from an offset.
package com.danikula.videocache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpUrlSource implements Source {
    private final String url;
    private HttpURLConnection connection;
    private InputStream in;
    private long length = -1;
    private boolean fromOffset;

    HttpUrlSource(String url) {
        this.url = url;
    }

    /** The whole video's length, -1 while unknown. */
    @Override
    public long length() {
        return length;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            // The library's source follows up to five redirects itself, across protocols too, but
            // here only the redirects HttpURLConnection follows on its own are taken.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new ProxyCacheException("source answered " + code + ": " + url);
            }
            fromOffset = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long body = connection.getContentLengthLong();
            length = body < 0 ? -1 : (code == HttpURLConnection.HTTP_PARTIAL ? offset + body : body);
            in = connection.getInputStream();
        } catch (IOException e) {
            throw new ProxyCacheException("cannot open " + url, e);
        }
    }

    /** Whether the source answered from the offset asked for (otherwise from the start). */
    boolean isFromOffset() {
        return fromOffset;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        try {
            return in.read(buffer);
        } catch (IOException e) {
            throw new ProxyCacheException("cannot read " + url, e);
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
