package com.app.util;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

    /**
     * The app's cache folder, or null before the app has a context.
     */
    public static String getCachePath() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Where a download of url is kept: the cache's download folder, under the URL's MD5 with the
     * URL's file extension, so the same URL always finds the same file.
     */
    public static String getCacheFilePath(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        String last = name.substring(name.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String extension = dot > 0 ? last.substring(dot) : "";
        return getCachePath() + File.separator + "download" + File.separator + Util.md5(String.valueOf(url)) + extension;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True when path names an existing folder (isDirectory) or an existing file (!isDirectory).
     */
    public static boolean isExist(String path, boolean isDirectory) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return isDirectory ? file.isDirectory() : file.isFile();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The folder that cached videos are kept in, under the cache folder.
     */
    public static String getVideoCachePath() {
        String cache = getCachePath();
        File dir = new File(cache == null ? System.getProperty("java.io.tmpdir") : cache, "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies the file at from to to, replacing what is there.
     */
    public static void copyFile(String from, String to) throws IOException {
        Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Makes the folder (and its parents) when it is not there yet. */
    public static void makeDir(String path) {
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    /** The file at path when there is one, else null. */
    public static File getFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }
}
