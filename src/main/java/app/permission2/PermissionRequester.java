/*
 * Builds fixed permission lists for common features and passes them to the inherited request
 * machinery, each under its own request code: 0 phone/location, 1 camera with audio, 2 camera, 3
 * audio, 4 location, 5 storage. The phone/location request runs at most once per day by the saved
 * timestamp and calls ApiProvider.fetchBaseConfig on success. Holder's instance registers itself
 * as the base class's shared instance when it is constructed.
 */
package app.permission2;

import android.Manifest;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.api2.ApiProvider;
import business.PermissionBusiness;
import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.util.DeviceHelper;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester extends PermissionRequestBase {
    /**
     * Loading Holder builds the instance and so replaces the base class's shared instance.
     */
    public static PermissionRequester getInstance2() {
        return Holder.getInstance();
    }

    /**
     * The delay flag decides whether phone state is requested; location is always requested, and
     * neither item is forced.
     */
    public void requestPhoneAndLocationDelayed(final PermissionCallback callback, final boolean delay, long time) {
        requestPhoneAndLocationPermissions(callback, delay, true, time);
    }

    /**
     * Here delay decides whether location is forced. settingsRequired starts true, so the dialog
     * stage can open settings directly, though the base clears it once a rationale round runs.
     */
    public void requestLocationPermissionDelayed(final PermissionCallback callback, final boolean delay, long time) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        PermissionItem permissionItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置", delay);
        permissionItem.alternativePermission = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissionItems.add(permissionItem);
        doRequest(4, "", permissionItems, true, callback);
    }

    /**
     * callback is called without a null check, so it must be non-null. The two booleans choose the
     * items, and with neither one success is reported at once.
     */
    public void requestPhoneAndLocationPermissions(final PermissionCallback callback, boolean isNeedPhoneStatePerm, boolean isNeedLocation, long delayTime) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        Log.i("permission","isNeedPhoneStatePerm:"+isNeedPhoneStatePerm + " isNeedLocation:"+isNeedLocation);
        if (isNeedPhoneStatePerm) {
            permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话", false));
        }
        if (isNeedLocation) {
            PermissionItem permissionItem = new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置", false);
            permissionItem.alternativePermission = Manifest.permission.ACCESS_COARSE_LOCATION;
            permissionItems.add(permissionItem);
        }
        if (permissionItems.isEmpty()) {
            callback.onPermissionsGranted(0);
            return;
        }
        // Already asked today: reports success without asking and still fetches base config.
        if (wasRequestedToday()) {
            callback.onPermissionsGranted(0);
            ApiProvider.getInstance().fetchBaseConfig(null);
            return;
        }
        // Saved before asking, so a refusal also counts as today's request.
        saveRequestTime();
        startRequest(0, "", permissionItems, new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {
                callback.onForceDenied(requestCode);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                // Only items whose primary permission was denied arrive here, so coarse location
                // is not counted. When some requested items were granted, the caller gets
                // onPermissionsGranted (plus the refresh) first, then onPermissionsDenied.
                if (permissionItems.size() != permissions.size()) {
                    // Example: both items requested and only phone refused gives sizes 2 and 1, so
                    // this wrapper's grant path runs before the denial is passed on.
                    onPermissionsGranted(requestCode);
                }
                callback.onPermissionsDenied(requestCode, permissions);
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                callback.onPermissionsGranted(requestCode);
                // Every success through this wrapper also triggers the base config fetch.
                ApiProvider.getInstance().fetchBaseConfig(null);
            }
        });
    }


    /**
     * strict sets forced: a refused forced item leads to system retries and the settings dialog,
     * while a refused non-forced item ends the request with onPermissionsDenied.
     */
    public void requestRecordAudioPermission(final PermissionCallback callback, boolean strict) {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", strict));
        startRequest(3, "", permissions, callback);
    }

    /**
     * Request code 5; strict behaves as in requestRecordAudioPermission.
     */
    public void requestStoragePermission(final PermissionCallback callback, boolean strict) {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", strict));
        startRequest(5, "", permissions, callback);
    }

    public void requestLocationPermission(final PermissionCallback callback, final boolean delay) {
        requestLocationPermissionDelayed(callback, delay, 0);
    }

    public void requestPhoneAndLocation(final PermissionCallback callback, boolean delay) {
        requestPhoneAndLocationDelayed(callback, delay, 0);
    }

    /**
     * Wraps the camera-plus-audio request with null checks on callback and an extra camera check
     * before success is reported.
     */
    public void requestCameraAndAudioStrict(final PermissionCallback callback) {
        requestCameraAndAudioPermissions(0, new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {
                if (callback != null) {
                    callback.onForceDenied(requestCode);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                if (callback != null) {
                    callback.onPermissionsDenied(requestCode, permissions);
                }
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                // Some devices report the camera as granted although it is blocked by a system manager
                if (DeviceHelper.needStrictChecker()) {
                    PermissionBusiness permissionBusiness = new PermissionBusiness();
                    // A failed recheck is reported as onForceDenied, after a toast when on a
                    // CoreActivity, so the caller treats it like a refused forced permission.
                    if (!permissionBusiness.checkPermission(RuntimeData.getInstance().getContext(), Manifest.permission.CAMERA)) {
                        MLog.r("没有权限");
                        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                        if (currentActivity instanceof CoreActivity) {
                            CoreActivity coreActivity = (CoreActivity) currentActivity;
                            coreActivity.showToast("去设置中心->手机管家,打开摄像头权限");
                        }
                        if (callback != null) {
                            callback.onForceDenied(requestCode);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onPermissionsGranted(requestCode);
                }
            }
        });
    }

    /**
     * Request code 2; strict behaves as in requestRecordAudioPermission.
     */
    public void requestCameraPermission(final PermissionCallback callback, boolean strict) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", strict));
        startRequest(2, "", permissionItems, callback);
    }

    /**
     * Both items are forced, so refusing either one starts the retry and dialog flow; the request
     * code sent is always 1.
     */
    public void requestCameraAndAudioPermissions(int requestCode, final PermissionCallback callback) {

        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", true));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", true));
        startRequest(1, "", permissionItems, callback);

    }

    /**
     * Every construction replaces BaseHolder's instance, so PermissionRequestBase.getInstance()
     * returns the newest requester.
     */
    public PermissionRequester() {
        setInstance(this);
    }

    /**
     * Creates the instance eagerly when Holder is first used.
     */
    public static class Holder {
        public static PermissionRequester instance = new PermissionRequester();

        public static PermissionRequester getInstance() {
            return instance;
        }
    }
}
