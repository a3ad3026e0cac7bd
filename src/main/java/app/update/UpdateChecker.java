package app.update;

import android.text.TextUtils;

import com.app.core.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UpdateP;
import com.app.util.Util;

import app.api2.ApiProvider;
import app.api2.AppHost;

/**
 * Asks the server whether a newer version of the app is out. A check the user asked for prompts
 * at once, downloads with its progress on "update", and says so when the app is up to date; an
 * automatic one downloads quietly and prompts once the APK is there.
 */
public final class UpdateChecker {
    /** Set by the app://theme/update route while its check runs. */
    public static final String KEY_CHECKING = "checkUpdate_doing";

    private UpdateChecker() {
    }

    public static void check(final boolean manual) {
        final AppHost host = ApiProvider.getAppHost();
        host.getMiscApi().checkAppUpdate(manual, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP info) {
                host.clearPreference(KEY_CHECKING);
                if (info == null) {
                    return;
                }
                int current = Util.getVersionCode(host.getAppContext());
                if (info.isErrorNone() && info.version_code > current && !TextUtils.isEmpty(info.file_url)) {
                    info.isManualDownload = manual;
                    if (manual) {
                        UpdateDialog.startPrompt(host, info, null);
                    } else {
                        UpdateDialog.startUpdate(host, info);
                    }
                } else if (manual) {
                    String reason = info.getError_reason();
                    host.getMiscApi().showToast(TextUtils.isEmpty(reason) ? host.getAppContext().getString(R.string.update_latest) : reason);
                }
            }
        });
    }
}
