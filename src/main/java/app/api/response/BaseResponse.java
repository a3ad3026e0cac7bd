package app.api.response;

/**
 * 响应基类
 */
public class BaseResponse {

    /**
     * 是否成功响应
     */
    public boolean success = false;

    /**
     * 错误码
     */
    public String errorCode = "";

}
