// Stand-in for the QQ open SDK (Tencent's share API, here under app.share.qq), which can't reach QQ here.
package app.share.qq;

/** How a share to QQ ended. */
public interface QqShareListener {
    void onComplete(Object response);

    void onError(QqShareError error);

    void onCancel();
}
