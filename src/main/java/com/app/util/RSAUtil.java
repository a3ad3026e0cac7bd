package com.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RSAUtil {

    /**
     * The file's MD5 as 32 lowercase hex digits, or null when it cannot be read.
     */
    public static String getMd5ByFileName(String path) {
        try {
            return getMd5ByFile(new File(path));
        } catch (IOException e) {
            MLog.e("RSAUtil", "md5 of " + path + ": " + e);
            return null;
        }
    }

    public static String getMd5ByFile(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
