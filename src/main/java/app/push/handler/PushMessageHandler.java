/*
 * Forwards push data messages to a listener through AppExecutors, ignoring null messages and every
 * other type.
 */
package app.push.handler;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import app.core.executor.AppExecutors;

/**
 * 具体实现推送消息逻辑
 */
public class PushMessageHandler implements PushMessageCallback{

    /**
     *  统一透传消息处理
     */
    @Override
    public void processPushMessage(final Context context, BaseMode baseMode, final IDataMessageCallBackService processPushMessage){
        if(baseMode==null)return;
        //4103：透传数据消息
        if (baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            if(processPushMessage!=null){
                // The listener call is submitted to AppExecutors rather than made directly here.
                AppExecutors.execute(new Runnable() {
                    @Override
                    public void run() {
                        processPushMessage.processMessage(context,dataMessage);
                    }
                });
            }
        }
    }

}
