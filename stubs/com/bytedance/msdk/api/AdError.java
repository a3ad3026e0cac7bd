// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no package registry serves: an ad's
// load or show error.
package com.bytedance.msdk.api;

public class AdError {
    /** The ad unit id is empty or not one the SDK knows. */
    public static final int ERROR_CODE_AD_UNIT_ID = 40006;
    /** show was called before the ad had loaded. */
    public static final int ERROR_CODE_NOT_READY = 40043;

    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage = "";

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
