// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Hands out the link to WeChat. WeChat is never reached here: a payment that passes its checks
 * still goes nowhere, so nothing is paid. A message to share is handed to the WeChat app, when it
 * is installed, as an intent to its package carrying the card (title, description, page, scene),
 * which no WeChat answers.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && id.equals(appId);
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq request) {
                if (!(request instanceof SendMessageToWX.Req) || !request.checkArgs() || !isWXAppInstalled()) {
                    return false;
                }
                SendMessageToWX.Req share = (SendMessageToWX.Req) request;
                Intent intent = new Intent("com.tencent.mm.opensdk.SEND_MESSAGE");
                intent.setPackage("com.tencent.mm");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("app_id", appId);
                intent.putExtra("transaction", share.transaction);
                intent.putExtra("scene", share.scene);
                intent.putExtra("title", share.message.title);
                intent.putExtra("description", share.message.description);
                intent.putExtra("webpage_url", share.message.mediaObject.webpageUrl);
                intent.putExtra("thumb_data", share.message.thumbData);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
