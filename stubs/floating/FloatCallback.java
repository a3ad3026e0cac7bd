// Stands in for the FloatWindow library's PermissionListener (com.yhao.floatwindow, not on Maven
// Central), under the name the app's code gives it: the answer to an overlay permission request.
package floating;

public interface FloatCallback {
    void onSuccess();

    void onFailure();
}
