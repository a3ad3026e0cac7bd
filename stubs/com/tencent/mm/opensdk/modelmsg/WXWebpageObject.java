// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which can't reach WeChat here.
package com.tencent.mm.opensdk.modelmsg;

/** A web page to share: its address. */
public class WXWebpageObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
