/*
 * Contract for passing one push message, with its context and a listener, to a processing
 * implementation.
 */
package app.push.handler;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * 推送消息处理接口
 */
public interface PushMessageCallback {
      void processPushMessage(Context context, BaseMode message, IDataMessageCallBackService processPushMessageListener);
}
