/*
 * Adds signing fields and a flag to BaseResponse's success flag and error code, and reduces them
 * to an integer status and an enabled check.
 */
package app.api.response;

import app.util.ReportUtils;

public class ApiResponse extends BaseResponse {

    public String sign;
    public String signature;
    public String appKey;
    public String nonce;
    public String value;
    public String timestamp;
    public String token;
    public String flag;
    public String message = "";

    public String getValueOrZero() {
        return value == null ? "0" : value;
    }

    /**
     * A success whose signature ReportUtils accepts gives 2, and a success without one gives 1. A
     * failure gives 3 only for APPKEY_ERROR, and 2 otherwise.
     */
    public int getStatus() {
        if (success) {
            if (ReportUtils.verifySignature(signature)) {
                return 2;
            }
            return 1;
        }
        if ("APPKEY_ERROR".equals(errorCode)) {
            return 3;
        }
        return 2;
    }


    public boolean isEnabled() {
        return "1".equals(flag);
    }

}
