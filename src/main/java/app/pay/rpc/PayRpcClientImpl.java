/*
 * Shares one lazily created client whose static DataReporter, built from the first non-null
 * context and bizId, serves every call. execute maps RequestParams to a DataReportRequest, reports
 * it, and maps the reporter's result back into an ApiResponse. isValid hands the text straight to
 * the reporter's uploadLog.
 */
package app.pay.rpc;

import app.report.data.DataReportFactory;
import app.report.data.DataReporter;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

import app.api.response.ApiMapper;
import app.api.response.ApiResponse;
import app.api.response.RequestParams;

/**
 * 上报数据到支付宝
 */
public class PayRpcClientImpl implements PayRpcClient {

    public static PayRpcClient instance = null;

    public static DataReporter rpcService;

    public static PayRpcClient getInstance(Context context, String bizId) {
        // A null context yields null rather than a client, so callers must check the result.
        if (null == context) {
            return null;
        }

        // After the first creation, later context and bizId arguments are ignored and the existing
        // reporter stays in use.
        if (null == instance) {
            rpcService = DataReportFactory.createReporter(context, bizId);
            instance = new PayRpcClientImpl();
        }

        return instance;
    }

    @Override
    public ApiResponse execute(RequestParams request) throws InterruptedException {

        DataReportRequest payRequest = ApiMapper.toReportRequest(request);

        return ApiMapper.toApiResponse(rpcService.report(payRequest));
    }

    @Override
    public boolean isValid(String signData) throws JSONException {
        return rpcService.uploadLog(signData);
    }
}
