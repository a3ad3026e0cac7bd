/*
 * Abstraction that launches an intent and expects a result tagged by a request code.
 */
package app.core.listener;

import android.content.Intent;

/**
 * 定义启动界面的接口
 */
public interface ActivityStarter {
    void startActivityForResult(Intent intent, int requestCode);
}
