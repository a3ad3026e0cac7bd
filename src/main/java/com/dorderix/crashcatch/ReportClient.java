/*
 * Posts form data to a URL in one blocking call over HttpURLConnection. It calls the callback only
 * when the response is HTTP 200. post installs a new default TLS socket factory, opens the
 * connection through createConnection, sets fixed headers plus any encoded extra headers, then
 * writes the body and reads the status. It returns the disconnected connection after a finished
 * exchange, and null on any failure.
 */
package com.dorderix.crashcatch;

import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ReportClient {

    private static class InstanceHolder {
        static ReportClient instance = new ReportClient();
    }

    public static ReportClient getInstance() {
        return InstanceHolder.instance;
    }

    private ReportClient() {

    }

    interface ResponseCallback {
        void onSuccess();
    }

    /**
     * When the APN name contains "wap", the connection goes through the http.proxyHost and
     * http.proxyPort system properties; otherwise it opens directly. Any error, such as parseInt
     * throwing when the port is not set, is printed and null is returned. Redirects are not
     * followed, so a 3xx is not treated as success.
     */
    private static HttpURLConnection createConnection(String apn, String url2) {
        try {
            URL url = new URL(url2);
            HttpURLConnection conn;
            if (apn != null && apn.toLowerCase(Locale.US).contains("wap")) {
                String host = System.getProperty("http.proxyHost");
                String port = System.getProperty("http.proxyPort");
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(1000 * 30);
            conn.setReadTimeout(1000 * 10);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            return conn;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpURLConnection post(String url2, String postData, Map<String, String> headers, ResponseCallback callback) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // The default factory applies to every HttpsURLConnection created afterwards in the
            // process, not only this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OutputStream out = null;
        // Always passes a null APN, so the proxy branch in createConnection is never taken from
        // here.
        HttpURLConnection conn = createConnection(null, url2);
        if (conn == null) {
            return null;
        }
        try {

            conn.setRequestProperty("wup_version", "3.0");// 添加WUP的版本号，当前版本是WUP3.0
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Header values are URL-encoded in UTF-8 before being set; names are used as
                    // given.
                    conn.setRequestProperty(entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8"));
                }
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded,application/json");
            conn.setRequestProperty("Accept-Language", "zh-Hans-CN;q=1, en-CN;q=0.9");
            conn.setRequestProperty("User-Agent", "android/client");
            conn.setRequestProperty("Accept", "*/*; q=0.5, text/plain; q=0.8, text/html;level=3;");

            //将参数写入流
            out = conn.getOutputStream();
            // An empty or null body still sends a single zero byte.
            if (TextUtils.isEmpty(postData)) {
                out.write(0);
            } else {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
            // getResponseCode waits for the status within the 10 s read timeout. Any status other
            // than 200 returns the connection without calling back.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            conn.disconnect();
            return conn;
        } catch (Throwable e) {
            e.printStackTrace();
            conn.disconnect();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
