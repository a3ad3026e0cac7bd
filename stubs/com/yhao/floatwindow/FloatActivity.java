// Stands in for the FloatWindow library's FloatActivity (com.yhao.floatwindow, not on Maven
// Central): asks for the overlay permission in the system's settings and tells the waiting
// callbacks how it went.
package com.yhao.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import floating.FloatCallback;
import floating.OverlayPermission;

public class FloatActivity extends Activity {
    private static final int REQUEST_OVERLAY = 756232212;
    private static final List<FloatCallback> WAITING = new ArrayList<>();

    /** The callback hears at once when the permission is there, otherwise after the settings. */
    public static void request(Context context, FloatCallback callback) {
        if (OverlayPermission.hasPermission(context)) {
            callback.onSuccess();
            return;
        }
        synchronized (WAITING) {
            WAITING.add(callback);
            if (WAITING.size() > 1) {
                return;
            }
        }
        Intent intent = new Intent(context, FloatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            boolean granted = OverlayPermission.hasPermission(this);
            List<FloatCallback> callbacks;
            synchronized (WAITING) {
                callbacks = new ArrayList<>(WAITING);
                WAITING.clear();
            }
            for (FloatCallback callback : callbacks) {
                if (granted) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
            finish();
        }
    }
}
