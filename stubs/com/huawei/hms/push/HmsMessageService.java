// Stand-in for Huawei HMS Core push, which no package registry here serves: the service the app
// declares for new tokens and pass-through messages. The stand-in sends it none by itself.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
