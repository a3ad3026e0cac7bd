/*
 * Callback for reporting a typed event together with a DownloadResult.
 */
package app.weex;

import app.download.DownloadResult;

public interface WeexCallbackListener {
    void weexCallback(String type, DownloadResult downloadResult);
}
