/*
 * Describes one permission to request: its primary name, optional extra names asked in the same
 * system dialog, and whether success requires it.
 */
package app.permission2;

public class PermissionItem {
    public String alternativePermission;
    public boolean forced;
    public String label;
    public String permission;
    public String suffix;
    public String detail;

    public PermissionItem() {

    }

    public PermissionItem(String permission2, String label2, boolean forced2) {
        this.permission = permission2;
        this.label = label2;
        this.forced = forced2;
    }
}
