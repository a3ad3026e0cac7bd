/*
 * Sends reports and log text to remote services through two proxies built in the constructor.
 * report runs the call on a new thread through ReportUploadTask, then polls the static lastResult
 * until a result arrives or about five minutes pass. uploadLog calls directly and reads the
 * success flag from the JSON reply.
 */
package app.report.data;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.util.ReportUtils;

/**
 * One shared instance. The upload thread hands its result back through the static lastResult, so
 * reports are made one at a time.
 */
public class DataReportClient implements DataReporter{
	public w rpcFactory = null;
	public BugTrackMessageService bugTrackService = null;
	public static DataReportClient instance;
	/**
	 * 反馈(report)上来的result对象
	 */
	public static volatile DataReportResult lastResult;
	public DataReportService dataReportService = null;

	/**
	 * The object made as rpcConfig takes the appId, and both service proxies are obtained from the
	 * factory with it.
	 */
	public DataReportClient(Context context, String appId) {
		aa rpcConfig = new aa();
		rpcConfig.a(appId);
		rpcFactory = new h(context);
		bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcConfig);
		dataReportService = rpcFactory.a(DataReportService.class, rpcConfig);
	}

	/**
	 * Only the first call builds the client, so context and appId on later calls are ignored.
	 */
	public synchronized static DataReportClient getInstance(Context context, String appId) {
		if (instance == null) {
			instance = new DataReportClient(context, appId);
		}
		return instance;
	}

	/**
	 * 静态合约信息上报
	 *
	 * @param dataReportRequest 日志数据
	 * @return 服务器的返回结果
	 */
	@Override
	public synchronized DataReportResult report(DataReportRequest dataReportRequest) throws InterruptedException {
		if (dataReportRequest == null) {
			return null;
		}
		if (dataReportService != null) {
			// Clearing first makes the loop wait for this request's result, not an earlier one.
			lastResult = null;
			new Thread(new ReportUploadTask(this, dataReportRequest)).start();
			// 300000 ms in 50 ms steps is about 6000 sleeps. If no result arrives, or the service
			// is missing, null is returned.
			int count = 300 * 1000;
			int timeoutStep = 50;
			// shouldn't block more than 5 minutes
			while (lastResult == null && count >= 0) {
				count -= timeoutStep;
				Thread.sleep(timeoutStep);
			}
		}
		return lastResult;
	}

	/**
	 * 动态日志上传
	 *
	 * @param dynamicLogData 日志数据
	 * @return 服务器的返回结果
	 */
	@Override
	public boolean uploadLog(String dynamicLogData) throws JSONException {
		if (ReportUtils.isInvalid(dynamicLogData)) {
			return false;
		}
		if (bugTrackService != null) {
			String ret = null;
			// Any throwable from the call is swallowed and leaves ret null.
			try {
				ret = bugTrackService.logCollect(ReportUtils.buildLogParams(dynamicLogData));
			} catch (Throwable ignored) {
			}
			if (!ReportUtils.isInvalid(ret)) {
				JSONObject json = new JSONObject(ret);
				// JSONObject.get throws JSONException when the reply has no success field.
				return (boolean) json.get("success");
			}
		}
		return false;
	}

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportService getDataReportService(DataReportClient client) {
        return client.dataReportService;
    }

    public static DataReportResult setLastResult(
            DataReportResult result) {
        lastResult = result;
        return result;
    }
}
