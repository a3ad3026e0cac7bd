package app.report.data;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * report returns the server's result object, while uploadLog returns only its success flag.
 */
public interface DataReporter {
	/**
	 * 静态合约信息上报
	 * 
	 * @param dataReportRequest 日志数据
	 * @return 服务器的返回结果
	 * @throws InterruptedException
	 */
	DataReportResult report(DataReportRequest dataReportRequest) throws InterruptedException;

	/**
	 * 动态日志上传
	 * 
	 * @param dynamicLogData 日志数据
	 * @return 服务器的返回结果
	 * @throws JSONException
	 */
	boolean uploadLog(String dynamicLogData) throws JSONException;

}
