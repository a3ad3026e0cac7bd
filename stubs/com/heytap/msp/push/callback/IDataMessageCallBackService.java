// Stand-in for the OPPO (heytap) push SDK, which no package registry serves: who handles a
// pass-through data message.
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
