/*
 * Downloads a zip from a URL on a new thread and extracts its entries under a destination folder,
 * reporting the outcome to a listener. downloadZipAndUnzip streams the URL straight into unzip,
 * which writes each entry and rejects any entry whose canonical path falls outside the
 * destination. Any exception, including that rejection, ends in failed() instead of success().
 * Files with the same names are overwritten, and other files already in the folder stay.
 */
package com.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIP {

    public interface IUnZipListener {
        void success(String unzipFolderPath);

        void failed();
    }

    /**
     * Downloads a zip on its own thread and unpacks it into destDir, replacing what was there;
     * the listener is told on that thread. The flag is the caller's and is not read here.
     */
    public static void downloadZipAndUnzip(boolean flag, final String url, final String destDir, final IUnZipListener listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                unzip(in, new File(destDir));
                listener.success(destDir);
            } catch (Exception e) {
                MLog.e("ZIP", url + " " + e);
                listener.failed();
            }
        }).start();
    }

    static void unzip(InputStream in, File dest) throws Exception {
        dest.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            String destPath = dest.getCanonicalPath();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                String filePath = file.getCanonicalPath();
                // Appending the separator stops a sibling such as "/files/weex2" from passing the
                // prefix check for "/files/weex". An entry named "../x" resolves outside the
                // folder and aborts the whole extraction, but the entries already written stay.
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new SecurityException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, because a zip need not list a directory
                // entry before the files inside it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
