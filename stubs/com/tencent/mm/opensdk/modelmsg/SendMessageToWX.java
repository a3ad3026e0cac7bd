// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        /** WeChat takes a card with a title and a page, and a thumbnail of 32 KB at most. */
        @Override
        public boolean checkArgs() {
            return message != null && message.mediaObject != null && message.mediaObject.webpageUrl != null
                    && message.title != null && (message.thumbData == null || message.thumbData.length <= 32 * 1024);
        }
    }
}
