/*
 * Launch screen contract: reports whether a permission dialog is up and navigates to main.
 */
package app.core.listener;

public interface LaunchView extends BaseView {
    boolean isPermissionDialogShown();

    void toMain();
}
