/*
 * Decides whether the device looks rooted by combining separate checks. These are build tags
 * containing test-keys, a Superuser.apk file, an su binary in common directories or found by
 * which, and a marker file that can be written to /data and read back. The file-based checks catch
 * their own exceptions and report false. isRooted is true as soon as any one check succeeds. The
 * file helpers write and read whole files using the platform default charset.
 */
package security;

import com.be.a.Abc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import protocol.core.Logger2;
import util.ShellExecutor;

/**
 * 判断设备是否Root
 */
public class RootDetector {

    /**
     * 向指定路径写入文件
     */
    public static Boolean writeFile(String path, String content) {
        try (FileOutputStream fos2 = new FileOutputStream(path)) {
            // Bytes use the platform default charset; any failure, such as a missing directory or
            // a denied permission, returns false.
            fos2.write(content.getBytes());
            fos2.close();
            return true;
        } catch (Exception e) {
            if (Logger2.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 通过which命令查找su
     */
    public static boolean hasSuBinary() {
        String[] arrayOfString = {"/system/xbin/which", "su"};
        // Any non-null result from ShellExecutor.execute counts as su being found.
        return ShellExecutor.execute(arrayOfString) != null;
    }

    /**
     * 判断系统是否存在Superuser.apk
     */
    public static boolean hasSuperuserApk() {
        String[] value = {"/system/app/Superuser.apk"};
        try {
            // A true result from Abc.getData7 for the path counts as present; an exception gives
            // false.
            boolean result = Abc.getData7(value[0]);
            return result;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断系统是否存在SU
     */
    public static boolean hasSuInCommonPaths() {
        try {
            String[] suPaths = {
                    "/system/bin/",
                    "/system/xbin/",
                    "/system/sbin/",
                    "/sbin/",
                    "/vendor/bin/"
            };
            // Tries /system/bin/su first and returns on the first hit; an exception on one path
            // ends the loop and gives false.
            for (String pathPrefix : suPaths) {
                String path = pathPrefix + "su";
                boolean result = Abc.getData7(path);
                if (result) {
                    return true;
                }

            }
        } catch (Exception e) {
            if (Logger2.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 尝试写入/data/su_test然后读取判断是否有su权限
     */
    public static synchronized boolean canWriteToDataDir() {
        try {
            // The write result is ignored and only the read-back decides. readFile returns null on
            // failure, which never equals "test_ok". The method is synchronized so that concurrent
            // callers do not interleave on the shared path.
            writeFile("/data/su_test", "test_ok");
            String content = readFile("/data/su_test");
            if ("test_ok".equals(content)) {
                return true;
            }
        } catch (Exception e) {
            if (Logger2.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 判断设备是否Root
     */
    public static boolean isRooted() {
        // Because of short-circuiting, later checks, including the shell command and the /data
        // write, run only when every earlier one returned false.
        return hasTestKeys() || hasSuperuserApk() || hasSuInCommonPaths() || hasSuBinary()
                || canWriteToDataDir();
    }

    /**
     * 读取文件内容，失败返回null
     */
    public static String readFile(String path) {
        String returnCode = null;
        File f = new File(path);
        FileInputStream input = null;
        try {
            input = new FileInputStream(f);
            byte[] b = new byte[1024];
            ByteArrayOutputStream word = new ByteArrayOutputStream();
            while (true) {
                // Reads through a 1 KB buffer; read returns -1 at end of file, which ends the
                // loop.
                int len = input.read(b);
                if (len > 0) {
                    word.write(b, 0, len);
                } else {
                    break;
                }
            }
            // Decoded with the platform default charset; if opening or reading throws, returnCode
            // stays null.
            returnCode = new String(word.toByteArray());
        } catch (Exception e) {
            if (Logger2.debugEnabled) {
                e.printStackTrace();
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }
        return returnCode;
    }

    public static boolean hasTestKeys() {
        String tags = Abc.getSystemProperty("ro.build.tags");
        // A null property gives false.
        return tags != null && tags.contains("test-keys");
    }
}
