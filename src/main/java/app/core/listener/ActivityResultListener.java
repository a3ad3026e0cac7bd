/*
 * Callback contract for handing over a system activity result: request code, result code and
 * returned intent.
 */
package app.core.listener;

import android.content.Intent;

//接收系统onActivityResult的监听
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
