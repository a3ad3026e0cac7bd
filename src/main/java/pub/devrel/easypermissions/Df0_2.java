package pub.devrel.easypermissions;

/**
 * The permission request waiting for the system's answer: the activity hands its permission
 * results to it.
 */
public class Df0_2 {
    public static EasyPermissions.PermissionCallbacks Df0;
}
