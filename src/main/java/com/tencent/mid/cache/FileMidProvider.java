package com.tencent.mid.cache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the mid in a hidden file on the shared storage, where it outlives the app: only when the
 * storage is there and the app may write it.
 */
final class FileMidProvider extends MidProvider {
    private static final String FILE_NAME = ".mid";

    public FileMidProvider(Context context) {
        super(context);
    }

    private File file() {
        return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
    }

    @Override
    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && MidUtils.granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public synchronized String readMid() {
        try {
            return new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized void writeMid(String mid) {
        try {
            Files.write(file().toPath(), mid.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            android.util.Log.w("MID", "write mid to file: " + e);
        }
    }
}
