package app.api.response;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the app's request into the device-report service's and the service's answer back.
 */
public final class ApiMapper {

    private ApiMapper() {
    }

    /** The action is the report's kind; the other fields and the extras go as its data. */
    public static DataReportRequest toReportRequest(RequestParams params) {
        DataReportRequest request = new DataReportRequest();
        request.bizType = params.action;
        Map<String, String> data = new HashMap<>();
        if (params.extras != null) {
            data.putAll(params.extras);
        }
        put(data, "token", params.token);
        put(data, "appId", params.appId);
        put(data, "timestamp", params.timestamp);
        put(data, "version", params.version);
        put(data, "device", params.device);
        request.bizData = data;
        return request;
    }

    /** Null when the service gave no answer. */
    public static ApiResponse toApiResponse(DataReportResult result) {
        if (result == null) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        response.success = result.success;
        response.errorCode = result.resultCode == null ? "" : result.resultCode;
        Map<String, String> data = result.resultData == null ? new HashMap<>() : result.resultData;
        response.token = data.get("token");
        response.value = data.get("value");
        response.signature = data.get("signature");
        response.flag = data.get("flag");
        response.timestamp = data.get("timestamp");
        return response;
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }
}
