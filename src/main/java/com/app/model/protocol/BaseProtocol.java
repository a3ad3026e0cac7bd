package com.app.model.protocol;

import java.io.Serializable;

/**
 * The common head of every answer: error is 0 when the request succeeded, otherwise
 * error_reason says why.
 */
public class BaseProtocol implements Serializable {
    public static final int ERROR_NONE = 0;
    /** The server asks the user to confirm error_reason in a popup before going on. */
    public static final int ERROR_TIP_POPUP = -2;

    private int error = ERROR_NONE;
    private int error_code;
    private String error_reason;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    public boolean isTipPopupError() {
        return error == ERROR_TIP_POPUP;
    }

    public boolean isSuccess() {
        return isErrorNone();
    }
}
