/*
 * Runs a runtime-permission request as a small state machine kept in one shared instance.
 * doRequest stores the request in fields and reports success at once when every primary permission
 * is already held. Otherwise it either asks the system through EasyPermissions or shows a dialog
 * that leads to the app settings screen. EasyPermissions results come back through
 * onPermissionsGranted and onPermissionsDenied, which may call doRequest again through
 * retryRequest, and returning from settings does the same through onActivityResult. attemptCount
 * and retryCount carry progress across these calls, and the stored callback field is cleared each
 * time it reports an outcome.
 */
package app.permission2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.core.listener.ActivityResultListener;
import app.ui.DialogListener;
import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.CoreTimeUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionRequestBase implements EasyPermissions.PermissionCallbacks, ActivityResultListener {
    private int requestCode;
    private String rationale;
    private List<PermissionItem> permissionItems;
    private PermissionCallback callback;
    /**
     * When true, a request that reaches the dialog stage opens settings directly instead of the
     * explanatory dialog. doRequest decides this from its parameter, while retryRequest passes
     * this field on.
     */
    private boolean settingsRequired = false;
    /**
     * Zero sends doRequest to the system dialog and a positive value sends it to the in-app dialog
     * or settings; it is reset to 0 whenever a request ends or the user acts on the dialog.
     */
    private int attemptCount = 0;
    /**
     * Holds 0 or 1 in the paths shown; 1 means a system request was issued from doRequest, so
     * onPermissionsDenied re-runs the request while a forced item is still refused.
     */
    private int retryCount = 0;
    /**
     * The activity's own result listener, saved before settings is opened and handed back in
     * onActivityResult.
     */
    private ActivityResultListener activityResult = null;

    /**
     * Returns whatever BaseHolder holds; constructing a PermissionRequester replaces it, so after
     * that this returns the subclass.
     */
    public static PermissionRequestBase getInstance() {
        return BaseHolder.getInstance();
    }

    /**
     * Matches the primary permission only, ignoring case, so alternative names never match; with
     * strict set, only forced items count. When names repeat, the first item wins.
     */
    private PermissionItem findPermission(String permission, boolean strict) {
        for (PermissionItem permissionItem : permissionItems) {
            if (permissionItem.permission.equalsIgnoreCase(permission) && (!strict || permissionItem.forced)) {
                return permissionItem;
            }
        }
        return null;
    }

    /**
     * Maps the names EasyPermissions reports back to items and drops names with no match, such as
     * an alternative permission, or a non-forced item in strict mode.
     */
    private List<PermissionItem> filterPermissions(List<String> permissions, boolean strict) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        for (String permission : permissions) {
            PermissionItem permissionItem = findPermission(permission, strict);
            if (permissionItem != null) {
                permissionItems.add(permissionItem);
            }
        }
        return permissionItems;
    }

    /**
     * Returns true only when the system can still show a rationale for each missing permission
     * that is checked: the forced ones when the scan reaches a forced item, otherwise all missing
     * ones. No current activity gives false, and nothing missing gives true. Example: forced
     * CAMERA refused once without being blocked has a rationale, so the result is true; before the
     * first request there is no rationale, so it is false.
     */
    private boolean isPermanentlyDenied() {
        boolean hasForceSet = false;
        boolean forceRetry = true;

        for (PermissionItem permissionItem : permissionItems) {
            if (permissionItem.forced) {
                hasForceSet = true;
            }
            // Granted items are skipped, so only a missing permission can end the scan early.
            if (!hasPermissions(permissionItem.permission)) {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (activity == null) {
                    forceRetry = false;
                    break;
                } else if (permissionItem.forced && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionItem.permission)) {
                    forceRetry = false;
                    break;
                }
            }
        }
        // With no forced item, the first loop only checked for an activity, so this pass applies
        // the rationale test to every missing item.
        if (!hasForceSet) {
            for (PermissionItem permissionItem2 : permissionItems) {
                if (!hasPermissions(permissionItem2.permission)) {
                    if (RuntimeData.getInstance().getCurrentActivity() == null || !ActivityCompat.shouldShowRequestPermissionRationale(RuntimeData.getInstance().getCurrentActivity(), permissionItem2.permission)) {
                        return false;
                    }
                }
            }
        }
        return forceRetry;
    }

    /**
     * Replays the stored request with the current settingsRequired field. It runs after a refusal,
     * after returning from settings, and from the dialog's confirm button.
     */
    private void retryRequest() {
        doRequest(requestCode, rationale, permissionItems, settingsRequired, callback);
    }

    /**
     * Starts with settingsRequired off, so the dialog stage shows the explanatory dialog before
     * any settings screen.
     */
    public void startRequest(int requestCode2, String rational, List<PermissionItem> items, PermissionCallback callback2) {
        doRequest(requestCode2, rational, items, false, callback2);
    }


    /**
     * Asks for each item's primary permission, followed by its alternative and detail names when
     * they are non-empty, using the stored request code and rationale. Example: fine location with
     * coarse location as its alternative gives a two-entry array. Results arrive through
     * onRequestPermissionsResult.
     */
    private void requestFromSystem() {
        pub.devrel.easypermissions.Df0_2.Df0 = this;
        List<String> mPerList = new ArrayList<>();
        for (int i = 0; i < permissionItems.size(); i++) {
            PermissionItem item = permissionItems.get(i);
            mPerList.add(item.permission);
            if (!TextUtils.isEmpty(item.alternativePermission)) {
                mPerList.add(item.alternativePermission);
            }
            if (!TextUtils.isEmpty(item.detail)) {
                mPerList.add(item.detail);
            }
        }
        String[] permissions = new String[mPerList.size()];
        for (int i2 = 0; i2 < mPerList.size(); i2++) {
            permissions[i2] = mPerList.get(i2);
        }
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(RuntimeData.getInstance()
                .getCurrentActivity(), requestCode, permissions).setRationale(rationale).build()
        );
    }

    /**
     * Stores the time under the key that wasRequestedToday reads, so a later call on the same day,
     * as CoreTimeUtil.isSameDay judges it, skips the phone/location prompt.
     */
    public void saveRequestTime() {
        long currentTime = System.currentTimeMillis();
        SPManager.getInstance().putLong("lancher_show_permission_time", currentTime);
    }

    public boolean wasRequestedToday() {
        long lastTime = SPManager.getInstance().getLong("lancher_show_permission_time");
        return CoreTimeUtil.isSameDay(lastTime, System.currentTimeMillis());
    }

    /**
     * A null or empty list returns without calling the callback. Only primary permissions decide
     * the all-granted shortcut; alternatives are not checked here.
     */
    public void doRequest(int requestCode2, String rational, List<PermissionItem> items, boolean settingsRequired2, final PermissionCallback callback2) {
        if (items == null || items.size() == 0) {
            return;
        }
        boolean hasPermission = true;
        for (PermissionItem item : items) {
            if (!EasyPermissions.hasPermissions(RuntimeData.getInstance().getContext(), item.permission)) {
                hasPermission = false;
                break;
            }
        }
        // The request is stored before the shortcut so that retryRequest and the result callbacks
        // can use it later.
        requestCode = requestCode2;
        rationale = rational;
        permissionItems = items;
        callback = callback2;
        this.settingsRequired = settingsRequired2;
        // Already granted: reports at once and leaves both counters as they were.
        if (hasPermission) {
            if (callback2 != null) {
                callback2.onPermissionsGranted(requestCode2);
                callback = null;
            }
            return;
        }

        MLog.r("申请权限");
        final Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        boolean isPermanentlyDeny = isPermanentlyDenied();
        // A rationale can still be shown: retryCount ends at 1 and attemptCount at 0, so the
        // system dialog is shown again below.
        if (isPermanentlyDeny) {
            if (retryCount != 1) {
                retryCount++;
            }
            // Clears the field for later retries only; the settings check below reads the
            // parameter, so this call is unaffected.
            settingsRequired = false;
            if (retryCount == 1) {
                attemptCount = 0;
            } else {
                attemptCount = 1;
                retryCount = 0;
            }
        } else {
            // First call for a request: there is no rationale yet, so attemptCount goes from 0 to
            // 1 with retryCount 0, retryCount becomes 1, and the system is asked.
            attemptCount++;
            if (attemptCount == 1 && retryCount == 0) {
                retryCount++;
                requestFromSystem();
                return;
            }
        }
        if (attemptCount <= 0) {
            requestFromSystem();
            return;
        }
        // The dialog stage needs a CoreActivity; with any other current activity nothing is shown
        // and the callback is not called.
        if (currentActivity instanceof CoreActivity) {
            final CoreActivity coreActivity = (CoreActivity) currentActivity;
            if (settingsRequired2) {
                attemptCount = 0;
                // Request code 1 brings the return to onActivityResult, which re-runs the request.
                Util.openAppSetting(coreActivity, this, 1);
                return;
            }
            // Builds text from the items still missing: the first entry names them, and the
            // optional second tells the user where to tap in settings.
            List<String> msgList = buildDeniedMessage(items, true);
            String suffixMessage;
            String mainMessage;
            if (msgList.size() == 2) {
                mainMessage = msgList.get(0);
                suffixMessage = msgList.get(1);
            } else if (msgList.size() == 1) {
                suffixMessage = msgList.get(0);
                mainMessage = "";
            } else {
                if (callback2 != null) {
                    callback2.onForceDenied(requestCode2);
                    callback = null;
                }
                return;
            }
            // The title is the open_permission string followed by the quoted names from the first
            // entry, and the hint becomes the dialog message.
            String title = currentActivity.getString(R.string.open_permission) + mainMessage;
            //弹窗
            coreActivity.showAlertDialog(title, suffixMessage, coreActivity.getString(R.string.to_setting), coreActivity.getString(R.string.cancel), new DialogListener() {
                @Override
                public void confirm(Dialog dialog) {
                    // Confirm: if a rationale can be shown again, the system is asked again and
                    // doRequest sets retryCount back to 1, so another refusal retries. Otherwise
                    // settings opens.
                    attemptCount = 0;
                    if (checkRationale(PermissionRequestBase.this)) {
                        retryCount = 0;
                        rerequest(PermissionRequestBase.this);
                        return;
                    }
                    coreActivity.showToast(R.string.open_permission_tip);
                    // Saved so that onActivityResult can hand the activity its own listener back
                    // once settings returns.
                    PermissionRequestBase.this.activityResult = coreActivity.getActivityResult();
                    Util.openAppSetting(coreActivity, PermissionRequestBase.this, 1);
                }

                @Override
                public void cancel(Dialog dialog) {
                    // Cancel ends the request. Resetting both counters makes the next doRequest
                    // start on the first-call path, and the caller is told that a forced
                    // permission was refused.
                    attemptCount = 0;
                    retryCount = 0;
                    if (callback2 != null) {
                        callback2.onForceDenied(requestCode2);
                        callback = null;
                    }
                }
            });

        }
    }

    private static void rerequest(PermissionRequestBase requester) {
        requester.retryRequest();
    }

    private static boolean checkRationale(PermissionRequestBase requester) {
        return requester.isPermanentlyDenied();
    }

    /**
     * Handles only code 1, the one passed to Util.openAppSetting. It restores the saved listener
     * and clears settingsRequired, so a repeat of the dialog stage shows the dialog rather than
     * reopening settings. It then re-runs the request, which reports success if the user granted
     * the permission there.
     */
    @Override
    public void onActivityResult(int requestCode2, int resultCode, Intent data) {
        if (requestCode2 == 1) {
            if (this.activityResult != null) {
                AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                if (currentActivity instanceof CoreActivity) {
                    CoreActivity coreActivity = (CoreActivity) (currentActivity);
                    coreActivity.setActivityResult(this.activityResult);
                }
            }
            this.settingsRequired = false;
            retryRequest();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode2, @NonNull List<String> perms) {
        MLog.r("申请权限被拒");
        List<PermissionItem> entryList = filterPermissions(perms, true);
        List<PermissionItem> filteredDeniedList = filterPermissions(perms, false);
        if (entryList.size() == 0) {
            attemptCount = 0;
            retryCount = 0;
            if (callback != null) {
                callback.onPermissionsDenied(requestCode2, filteredDeniedList);
                callback = null;
            }
            return;
        }
        if (retryCount > 0) {
            retryRequest();
        }

    }

    /**
     * True when the primary permission of every forced item is in the granted list, ignoring case.
     * Non-forced items are ignored, so with no forced item any call counts as success.
     */
    private boolean allGranted(List<String> grantedList) {
        for (PermissionItem permItem : permissionItems) {
            boolean match = true;
            if (permItem.forced) {
                match = false;
                boolean found = false;
                Iterator<String> iterator = grantedList.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        if (permItem.permission.equalsIgnoreCase(iterator.next())) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (found) {
                    match = true;
                }
            }
            if (!match) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode2, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions splits the raw results into granted and denied lists and delivers them
        // to onPermissionsGranted and onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode2, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode2, @NonNull List<String> perms) {
        // A partial grant of forced items reports nothing here; the refused ones are handled in
        // onPermissionsDenied.
        if (allGranted(perms)) {
            attemptCount = 0;
            retryCount = 0;
            PermissionCallback permissionCallbackI = this.callback;
            if (permissionCallbackI != null) {
                permissionCallbackI.onPermissionsGranted(requestCode2);
                this.callback = null;
            }
        }
    }

    public boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(RuntimeData.getInstance().getContext(), perms);
    }

    /**
     * Holds the instance returned by getInstance. It starts as a plain PermissionRequestBase and
     * setInstance swaps it. Request state lives in each instance, so different instances keep
     * separate counters.
     */
    public static class BaseHolder {
        public static PermissionRequestBase instance = new PermissionRequestBase();

        public static PermissionRequestBase getInstance() {
            return instance;
        }

        public static PermissionRequestBase setInstance(PermissionRequestBase instance) {
            BaseHolder.instance = instance;
            return instance;
        }
    }

    /**
     * Called by PermissionRequester's constructor, which makes each new requester the shared
     * instance.
     */
    public void setInstance(PermissionRequestBase instance) {
        BaseHolder.setInstance(instance);
    }

    /**
     * With onlyForced set, only permissions not yet held are named, whether forced or not. Names
     * come from PermissionTextHelper with the item's suffix appended; item labels are not used.
     * Example: two missing items named A and B give "A"、"B"权限 as the first entry. The settings
     * hint is added only when getSettingTitle returns non-empty text.
     */
    private List<String> buildDeniedMessage(List<PermissionItem> permList, boolean onlyForced) {
        PermissionTextHelper permissionBusiness = new PermissionTextHelper();
        String allPermissions = "";
        for (PermissionItem perm : permList) {
            if (!onlyForced || !hasPermissions(perm.permission)) {
                String label = permissionBusiness.getPermissionName(perm.permission);
                if (!TextUtils.isEmpty(perm.suffix)) {
                    label = label + perm.suffix;
                }
                if (allPermissions.length() > 0) {
                    allPermissions = allPermissions + "、\"" + label + "\"";
                } else {
                    allPermissions = "\"" + label + "\"";
                }
            }
        }

        List<String> messages = new ArrayList<>(2);
        messages.add(allPermissions + "权限");
        String permissionName = permissionBusiness.getSettingTitle();
        if (!TextUtils.isEmpty(permissionName)) {
            messages.add("点击下个界面中的" + "\"" + permissionName + "\"" + "进行设置");
        }
        return messages;
    }
}
