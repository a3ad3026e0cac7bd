/*
 * Answers whether runtime permissions are usable by mapping each permission string to a check.
 * checkPermissions walks the list and stops at the first failing permission, and checkPermission
 * dispatches through a switch. Camera and audio run a live hardware probe, the other listed
 * permissions reach stubs that return false, and unsupported or unknown strings count as granted.
 * Any Throwable from a check becomes false, and the class keeps no state of its own.
 */
package device.check;

import android.content.Context;
import android.os.Build;

public final class PermissionChecker {
    /**
     * Matches the full permission string exactly; a null perm makes the switch throw, which the
     * catch turns into false.
     */
    public final boolean checkPermission(final Context context, final String perm) {
        try {
            switch (perm) {
                case "android.permission.READ_CALENDAR": {
                    // Calendar, contacts, phone, call log, voicemail, SIP, sensor, SMS, storage
                    // and location cases reach stubs returning false, so any of them makes
                    // checkPermissions fail.
                    return PermissionChecker.checkReadCalendar(context);
                }
                case "android.permission.WRITE_CALENDAR": {
                    return PermissionChecker.checkWriteCalendar(context);
                }
                case "android.permission.CAMERA": {
                    return PermissionChecker.checkCamera(context);
                }
                case "android.permission.READ_CONTACTS": {
                    return PermissionChecker.checkReadContacts(context);
                }
                case "android.permission.WRITE_CONTACTS": {
                    return PermissionChecker.checkWriteContacts(context);
                }
                // Breaking out of the switch leads to the final return, so this and the other
                // unsupported permissions report granted.
                case "android.permission.GET_ACCOUNTS": {
                    // Not supported.
                    break;
                }
                case "android.permission.ACCESS_COARSE_LOCATION": {
                    return PermissionChecker.checkCoarseLocation(context);
                }
                case "android.permission.ACCESS_FINE_LOCATION": {
                    return PermissionChecker.checkFineLocation(context);
                }
                case "android.permission.RECORD_AUDIO": {
                    return PermissionChecker.checkMicrophone(context);
                }
                case "android.permission.READ_PHONE_STATE": {
                    return PermissionChecker.checkReadPhoneState(context);
                }
                case "android.permission.CALL_PHONE": {
                    // Not supported.
                    break;
                }
                case "android.permission.READ_CALL_LOG": {
                    return PermissionChecker.checkReadCallLog(context);
                }
                case "android.permission.WRITE_CALL_LOG": {
                    return PermissionChecker.checkWriteCallLog(context);
                }
                case "com.android.voicemail.permission.ADD_VOICEMAIL": {
                    return PermissionChecker.checkVoicemail(context);
                }
                case "android.permission.USE_SIP": {
                    return PermissionChecker.checkUseSip(context);
                }
                case "android.permission.PROCESS_OUTGOING_CALLS": {
                    // Not supported.
                    break;
                }
                case "android.permission.BODY_SENSORS": {
                    return PermissionChecker.checkBodySensors(context);
                }
                case "android.permission.SEND_SMS": {
                    // Not supported.
                    break;
                }
                case "android.permission.RECEIVE_SMS": {
                    // Not supported.
                    break;
                }
                case "android.permission.READ_SMS": {
                    return PermissionChecker.checkReadSms(context);
                }
                case "android.permission.RECEIVE_WAP_PUSH": {
                    // Not supported.
                    break;
                }
                case "android.permission.RECEIVE_MMS": {
                    // Not supported.
                    break;
                }
                case "android.permission.READ_EXTERNAL_STORAGE": {
                    return PermissionChecker.checkReadExternalStorage();
                }
                case "android.permission.WRITE_EXTERNAL_STORAGE": {
                    return PermissionChecker.checkWriteExternalStorage();
                }
            }
            // Reached for unsupported permissions and for any string not listed; for example
            // "android.permission.INTERNET" returns true.
            return true;
        } catch (Throwable t) {
            // Errors from any check count as not granted, unlike unknown permissions, which count
            // as granted.
            return false;
        }
    }

    /**
     * Checks permissions using an available method of checking that they are granted.
     *
     * @param context A context to access system services that are used to perform the checks.
     * @param perms   An array of fully-qualified permission strings.
     * @return <code>true</code> The permissions could not be checked, or they were granted.
     * <code>false</code> The permissions are not available.
     */
    public boolean checkPermissions(final Context context, final String... perms) {
        // Below Lollipop, we'll assume that they are granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // No check runs here, so any list, even one with stubbed permissions, is accepted
            // without touching hardware.
            return true;
        }

        // Check each permission that we have a check for.
        for (final String perm : perms) {
            // Checks run in order and stop at the first false, so a camera probe listed after a
            // failed calendar check is never run; with an empty array the loop is skipped and true
            // is returned.
            if (!checkPermission(context, perm)) {
                return false;
            }
        }

        // The permissions are all available.
        return true;
    }

    // The checks below that have no test report the permission as not granted.
    public static boolean checkReadCalendar(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkWriteCalendar(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkCamera(final Context context) throws Throwable {
        // Delegates to a fresh CameraCheck, which opens and releases the camera on each call.
        return new CameraCheck(context).test();
    }

    public static boolean checkReadContacts(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkWriteContacts(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkMicrophone(final Context context) throws Throwable {
        // Delegates to a fresh MicrophoneCheck, which builds, starts and releases a recorder on
        // each call.
        return new MicrophoneCheck(context).test();
    }

    public static boolean checkReadPhoneState(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkReadCallLog(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkWriteCallLog(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkVoicemail(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkUseSip(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkBodySensors(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkReadSms(final Context context) throws Throwable {
        return false;
    }

    /**
     * Unlike the other checks, the storage checks take no Context.
     */
    public static boolean checkReadExternalStorage() throws Throwable {
        return false;
    }

    public static boolean checkWriteExternalStorage() throws Throwable {
        return false;
    }

    public static boolean checkCoarseLocation(final Context context) throws Throwable {
        return false;
    }

    public static boolean checkFineLocation(final Context context) throws Throwable {
        return false;
    }
}
