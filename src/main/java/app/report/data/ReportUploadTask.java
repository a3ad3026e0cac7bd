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
            // A failed call leaves success false and puts the stack trace in resultCode; the
            // result is filled before it is handed over, so the poller never sees it half set.
            DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + ReportUtils.getStackTrace(e);
            DataReportClient.setLastResult(failed);
            ReportUtils.getStackTrace(e);
        }
    }
}
