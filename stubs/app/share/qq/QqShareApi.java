// Stand-in for the QQ open SDK (Tencent's share API, here under app.share.qq), which can't reach QQ here.
package app.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.qqshare.QqShareUtils;

/**
 * Hands a share to the QQ app: when QQ is installed, the share's bundle goes to QQ's package as an
 * intent, which no QQ answers here (the listener hears nothing more); otherwise the listener hears
 * the error at once. A link share needs its title and target url.
 */
public class QqShareApi {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;
    public static final int ERROR_PARAM = -5;

    private final String appId;
    private final String authority;

    private QqShareApi(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static QqShareApi createInstance(String appId, Context context, String authority) {
        return new QqShareApi(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        return QqShareUtils.isQqInstalled(context);
    }

    public void shareToQQ(Activity activity, Bundle params, QqShareListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new QqShareError(ERROR_NOT_INSTALLED, "QQ is not installed"));
            return;
        }
        boolean image = params.getInt("req_type") == 5;
        if (image ? TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new QqShareError(ERROR_PARAM, "title and targetUrl are needed"));
            return;
        }
        Intent intent = new Intent("com.tencent.mobileqq.SHARE");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("app_id", appId);
        intent.putExtra("file_provider", authority);
        activity.startActivity(intent);
    }
}
