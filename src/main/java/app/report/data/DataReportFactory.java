/*
 * Hands out the shared report and tracking clients, and returns null when no context is given.
 * getDefaultTag always returns null.
 */
package app.report.data;

import android.content.Context;

import app.pay.rpc.PayRpcClient;
import app.pay.rpc.PayRpcClientImpl;

public class DataReportFactory {
	/**
	 * 获取静态少信息上传工具类的实例
	 *
	 * @param context
	 * @param appId
	 * @return 静态信息上传对象
	 */
	public static DataReporter createReporter(Context context, String appId) {
		if (context == null) {
			return null;
		}
		return DataReportClient.getInstance(context, appId);
	}

	public static PayRpcClient createTrackClient(Context context, String appId) {
		if (context == null) {
			return null;
		}
		return PayRpcClientImpl.getInstance(context, appId);
	}

	public static String getDefaultTag(){
		return null;
	}
}
