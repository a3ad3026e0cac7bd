/*
 * Describes a failed ad load or show: the mediation code and message, plus the underlying
 * network's own code and message. Values arrive through the constructors or setters. equals,
 * hashCode and toString all use exactly these four fields.
 */
package app.ads;

import runtime.DefaultArgsMarker;
import runtime.ParamChecks;

public final class ShowError {
    public int code;

    public String message;

    public int thirdSdkErrorCode;

    public String thirdSdkErrorMessage;


    public ShowError(int code, String message, int thirdSdkErrorCode, String thirdSdkErrorMessage) {

        this.code = code;
        this.message = message;
        this.thirdSdkErrorCode = thirdSdkErrorCode;
        this.thirdSdkErrorMessage = thirdSdkErrorMessage;
    }

    public ShowError() {
        // Mask 15 sets all four low bits, so this gives code 0, an empty message, third-party code
        // 0 and an empty third-party message, not nulls.
        this(0, null, 0, null, 15, null);
    }

    public ShowError(int i, String str, int i2, String str2, int i3, DefaultArgsMarker defaultArgsMarker) {
        // Mask bit 1 defaults code to 0, bit 2 sets the message to an empty string, bit 4 sets the
        // third-party code to 0, and bit 8 sets the third-party message to empty. The marker is
        // not read.
        this((i3 & 1) != 0 ? 0 : i, (i3 & 2) != 0 ? "" : str, (i3 & 4) != 0 ? 0 : i2, (i3 & 8) != 0 ? "" : str2);
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int i) {
        this.code = i;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String str) {
        // Text setters run checkNotNullParam on the value, a check the four-argument constructor
        // does not make.
        ParamChecks.checkNotNullParam(str, "<set-?>");
        this.message = str;
    }

    public final void setThirdSdkErrorCode(int i) {
        this.thirdSdkErrorCode = i;
    }

    public final void setThirdSdkErrorMessage(String str) {
        ParamChecks.checkNotNullParam(str, "<set-?>");
        this.thirdSdkErrorMessage = str;
    }


    public int hashCode() {
        // Folds code, message, thirdSdkErrorCode and then thirdSdkErrorMessage, multiplying by 31
        // between steps. A null text adds 0.
        int result = Integer.hashCode(this.code) * 31;
        String str = this.message;
        int i = 0;
        int hashCode = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.thirdSdkErrorMessage;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return ((hashCode + Integer.hashCode(this.thirdSdkErrorCode)) * 31) + i;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShowError) {
                ShowError showError = (ShowError) obj;
                return this.code == showError.code && ParamChecks.isEqual(this.message, showError.message) && this.thirdSdkErrorCode == showError.thirdSdkErrorCode && ParamChecks.isEqual(this.thirdSdkErrorMessage, showError.thirdSdkErrorMessage);
            }
            return false;
        }
        return true;
    }

    public String toString() {
        return "ShowError(code=" + this.code + ", message=" + this.message + ", thirdSdkErrorCode=" + this.thirdSdkErrorCode + ", thirdSdkErrorMessage=" + this.thirdSdkErrorMessage + ")";
    }
}
