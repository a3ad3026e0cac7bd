/*
 * A plain holder of request fields, with extras as a map of further string pairs.
 */
package app.api.response;

import java.util.Map;

/**
 * 请求参数
 */
public class RequestParams {

    public String token;
    public String appId;
    public String action;
    public String timestamp;
    public String version;
    public String device;
    public Map<String, String> extras;

}
