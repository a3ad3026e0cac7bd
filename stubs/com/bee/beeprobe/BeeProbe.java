// Stand-in for the BeeProbe device-probe SDK, which no package registry serves: getInfo
// describes this device from what Android itself tells, as a JSON object.
package com.bee.beeprobe;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alibaba.fastjson.JSONObject;

public class BeeProbe {
    private static BeeProbe instance;

    public static synchronized BeeProbe instance() {
        if (instance == null) {
            instance = new BeeProbe();
        }
        return instance;
    }

    /**
     * The device as JSON text. The SDK's two switches choose extra probes that the stand-in does
     * not have, so they change nothing here.
     */
    public String getInfo(boolean withSensors, boolean withApps) {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        return info.toJSONString();
    }

    /**
     * Clicks and long clicks asked for by an accessibility service (an auto-clicker) no longer
     * reach the view; a finger's touch still does.
     */
    public void disableAccessibility(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK || action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                    return false;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    /**
     * Starts the SDK's count of typed input anew (a paste is not typing). The stand-in keeps no
     * count, so there is nothing to start over.
     */
    public void resetCounter() {
    }
}
