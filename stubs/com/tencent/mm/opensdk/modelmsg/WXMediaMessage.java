// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here.
package com.tencent.mm.opensdk.modelmsg;

/** The card WeChat shows: title, description, a thumbnail (JPEG bytes) and the page it opens. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
