// Stand-in for the QQ open SDK (Tencent's share API, here under app.share.qq), which can't reach QQ here.
package app.share.qq;

public class QqShareError {
    public final int errorCode;
    public final String errorMessage;

    public QqShareError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
