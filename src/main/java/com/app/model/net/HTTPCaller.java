package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.util.MLog;

import app.header.HeaderEntry;
import app.http.HttpResponseData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests off the main thread, maps each JSON answer onto the bean class the
 * caller names and hands it to the callback on the main thread. A request that gets no answer
 * hands over null. The session id goes with every request in the "sid" header.
 */
public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    private static HTTPCaller instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public <T> void get(Class<T> cls, String url, RequestDataCallback<T> callback) {
        request(cls, url, null, callback);
    }

    public <T> void post(Class<T> cls, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        request(cls, url, encode(params), callback);
    }

    /**
     * Answers that arrived but were not handed over yet are dropped.
     */
    public void cancelAll() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private <T> void request(Class<T> cls, String url, String body, RequestDataCallback<T> callback) {
        executor.execute(() -> {
            T result = null;
            String answer = null;
            try {
                answer = send(url, body);
                result = JSON.parseObject(answer, cls);
            } catch (Exception e) {
                MLog.e(TAG, url + " " + e);
                if (answer == null) {
                    RuntimeData.getInstance().isNetUsable = false;
                }
            }
            final T data = result;
            // the status: 200 when an answer came, -1 when none did
            final int status = data != null ? HttpURLConnection.HTTP_OK : -1;
            if (callback != null && callback.isAsync()) {
                if (callback.isAlive()) {
                    callback.dataCallback(status, data);
                }
            } else if (callback != null) {
                mainHandler.post(() -> {
                    if (callback.isAlive()) {
                        callback.dataCallback(status, data);
                    }
                });
            }
        });
    }

    /**
     * Downloads url into the handler's file off the main thread; progress, success and failure
     * reach the handler on the main thread.
     */
    public void downloadFile(String url, DownloadFileHandler handler) {
        executor.execute(() -> handler.download(url, mainHandler));
    }

    /**
     * Fetches url on the calling thread (never the main one) with the headers given, following
     * redirects; useCaches lets an answer cached by the platform serve. Null when no answer came.
     */
    public HttpResponseData getResponse(String url, Header[] headers, boolean useCaches) {
        HttpURLConnection connection = null;
        try {
            URL target = ascii(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(useCaches);
            String sid = RuntimeData.getInstance().getSid();
            if (sid != null) {
                connection.setRequestProperty("sid", sid);
            }
            if (headers != null) {
                for (Header header : headers) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream body = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = body.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            List<HeaderEntry> entries = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    entries.add(new HeaderEntry(field.getKey(), field.getValue().get(0)));
                }
            }
            RuntimeData.getInstance().isNetUsable = true;
            // the URL as asked for, unless a redirect led elsewhere
            URL answered = connection.getURL().toString().equals(target.toString()) ? new URL(url) : connection.getURL();
            return new HttpResponseData(answered, status, connection.getResponseMessage(), entries,
                    connection.getContentType(), bytes.toByteArray());
        } catch (Exception e) {
            MLog.e(TAG, url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The url with what it may not hold as typed (what is not ASCII, spaces, quotes, a stray %)
     * percent-encoded as UTF-8, as a phone's HTTP client sends it.
     */
    private static URL ascii(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : url.replaceAll("%(?![0-9A-Fa-f]{2})", "%25").getBytes(StandardCharsets.UTF_8)) {
            out.append(b <= ' ' || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return new URL(out.toString());
    }

    private String send(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) ascii(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        String sid = RuntimeData.getInstance().getSid();
        if (sid != null) {
            connection.setRequestProperty("sid", sid);
        }
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() >= 400 ? null : connection.getInputStream()) {
            if (in == null) {
                RuntimeData.getInstance().isNetUsable = true;
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            RuntimeData.getInstance().isNetUsable = true;
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)).append('=')
                        .append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), StandardCharsets.UTF_8));
            }
        }
        return body.toString();
    }
}
