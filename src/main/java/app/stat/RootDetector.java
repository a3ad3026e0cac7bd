/*
 * Reports the device as rooted when a file named su exists in any of six fixed directories. The
 * answer is cached in rootState, so later calls skip the file checks.
 */
package app.stat;

import java.io.File;

public final class RootDetector {
    // -1: not checked yet, 1: rooted, 0: not rooted
    public static int rootState = -1;

    public static boolean isRooted() {
        if (rootState == 1) {
            return true;
        }
        if (rootState == 0) {
            return false;
        }
        String[] rootPaths = new String[]{"/bin/", "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String filePath : rootPaths) {
                if (new File(filePath + "su").exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // An exception during the checks also ends up here and is cached as not rooted.
        rootState = 0;
        return false;
    }
}
