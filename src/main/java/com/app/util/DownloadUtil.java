/*
 * Downloads a URL to a cache path derived from that URL, answering at once when the URL is empty,
 * there is no cache folder, or the file is already there. Otherwise HTTPCaller fetches it, and the
 * listener gets the path on success or an empty string on failure.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;

import java.io.File;

import app.download.DownloadResult;
import app.weex.WeexCallbackListener;

/**
 * Fetches a file (a voice clip, a video) into the app's cache once; the listener gets the local
 * path on the main thread, or "" when it could not be had.
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    public static String localPath(String url) {
        // The name is the hex of the URL's hashCode. An extension after the last slash, dot
        // included at most five characters, is kept: ".../a.mp3" adds ".mp3", while
        // ".../v1.2/clip" adds nothing.
        String name = Integer.toHexString(url.hashCode());
        int dot = url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
            name += url.substring(dot);
        }
        return FileUtil.getCachePath() + File.separator + "download" + File.separator + name;
    }

    public static void load(String url, final WeexCallbackListener listener) {
        if (TextUtils.isEmpty(url) || FileUtil.getCachePath() == null) {
            listener.weexCallback("", new DownloadResult());
            return;
        }
        final String path = localPath(url);
        if (FileUtil.isFileExists(path)) {
            listener.weexCallback(path, new DownloadResult());
            return;
        }
        // The parent folders are made first so the handler can write the file into them.
        new File(path).getParentFile().mkdirs();
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, path, 0, false) {
            @Override
            public void onSuccess(int statusCode, com.app.model.net.Header[] headers, byte[] binaryData) {
                DownloadResult result = new DownloadResult();
                result.put("url", url);
                listener.weexCallback(path, result);
            }

            @Override
            public void onFailure(int statusCode, byte[] binaryData) {
                super.onFailure(statusCode, binaryData);
                // The partial file is removed so that a later call does not find it with
                // isFileExists and treat it as complete.
                new File(path).delete();
                listener.weexCallback("", new DownloadResult());
            }
        });
    }
}
