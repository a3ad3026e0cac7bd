/*
 * Holds one lazily built HttpProxyCacheServer for the app, capped at 1610612736 bytes (1.5 ×
 * 1024³) in the video cache directory, naming each cached file from its url with a .tmp suffix.
 */
package app.video.cache;

import android.content.Context;

import com.app.util.FileUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

import app.util.UrlUtil;

public class ProxyCacheHolder {
    public static HttpProxyCacheServer instance;

    /**
     * Not synchronized, and only the first caller's context is used to build the server.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (instance == null) {
            instance = buildProxy(context);
        }
        return instance;
    }

    public static HttpProxyCacheServer buildProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1610612736L) // 1.5GB
                .cacheDirectory(new File(FileUtil.getVideoCachePath()))
                .fileNameGenerator(new FileNameGenerator() {
                    @Override
                    public String generate(String s) {
                        // Every cached file gets .tmp appended after the UrlUtil.toFileName
                        // result, whether or not it is complete.
                        return UrlUtil.toFileName(s) + ".tmp";
                    }
                })
                .build();
    }
}
