/*
 * Callback handed an AgoraDialog result through onResult.
 */
package report;

import com.app.model.protocol.bean.AgoraDialog;

public interface AgoraDialogCallback {
    void onResult(AgoraDialog dialog);
}
