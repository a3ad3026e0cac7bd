package app.report.data;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.report.util.ReportUtils;

public class ReportUploadTask implements Runnable {
    public final DataReportClient client;
    public final DataReportRequest request;

    public ReportUploadTask(DataReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        // A result is set on every path, so a report call polling lastResult always sees it become
        // non-null.
        try {
            // 执行rpc调用
            DataReportClient.setLastResult(DataReportClient
                    .getDataReportService(client).reportData(request));
        } catch (Throwable e) {
            // A failed call leaves success false and puts the stack trace in resultCode.
            DataReportClient.setLastResult(new DataReportResult());
            DataReportClient.getLastResult().success = false;
            DataReportClient.getLastResult().resultCode = "static data rpc upload error, " + ReportUtils.getStackTrace(e);
            ReportUtils.getStackTrace(e);
        }
    }
}
