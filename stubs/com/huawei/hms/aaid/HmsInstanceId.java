// Stand-in for Huawei HMS Core push, which no package registry here serves. getToken answers this
// device's token for the app id (see pushstandin.StandInPush), as HMS does on EMUI 10 and later.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import pushstandin.StandInPush;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(907135000, "app id is missing");
        }
        return StandInPush.register(context, "huawei", appId + "|" + scope);
    }
}
