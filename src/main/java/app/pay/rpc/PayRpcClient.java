/*
 * Declares a client that turns request parameters into an ApiResponse and checks a text value,
 * which may throw JSONException.
 */
package app.pay.rpc;

import org.json.JSONException;

import app.api.response.ApiResponse;
import app.api.response.RequestParams;

public interface PayRpcClient {
    ApiResponse execute(RequestParams requestParams) throws InterruptedException;

    boolean isValid(String text) throws JSONException;
}
