package push;

import android.content.Context;

import com.app.core.R;
import com.app.util.MLog;

import agconnect.AgConnectInit;
import app.api2.AppServices;
import push.huawei.HuaweiPushService;
import pushcallback.PushCallback;

/**
 * Starts the phone's push channel once the privacy policy is agreed, with the app's credentials
 * for each vendor, and hands the token it gets to the server.
 */
public final class PushStarter {

    private PushStarter() {
    }

    public static void start(Context context) {
        PushBase provider = ApiHandle.getProvider();
        if (provider == null) {
            MLog.i("push", "no push channel for this phone");
            return;
        }
        if (provider instanceof HuaweiPushService) {
            AgConnectInit.initAgConnect(context);
        }
        PushConfig config = new PushConfig(MLog.debug)
                .setChannel(context.getString(R.string.push_xiaomi_app_id), context.getString(R.string.push_xiaomi_app_key));
        config.token = context.getString(R.string.push_meizu_app_id);
        config.region = context.getString(R.string.push_meizu_app_key);
        PushManager2.getInstance().init(context.getApplicationContext(), new TokenReporter(), config);
    }

    static class TokenReporter implements PushCallback {
        @Override
        public void onToken(String token) {
            MLog.i("push", "token " + token);
            AppServices.getThemeApi().postBase(token, null);
        }
    }
}
