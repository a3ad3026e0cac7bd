// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
