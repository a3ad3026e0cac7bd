package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds the permissions its chats use: the microphone (voice messages and calls)
 * and the camera (video calls).
 */
public class PermissionHelper {
    public static final String[] CHAT_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    public static boolean isGranted(Context context) {
        if (context == null) {
            return false;
        }
        for (String permission : CHAT_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
