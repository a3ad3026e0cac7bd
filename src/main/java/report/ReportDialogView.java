/*
 * View contract, extending BaseView, for a report dialog screen. Callers set its loading, count,
 * empty, error, retry and message states, and pass AgoraDialog or ReportHeart data to its show
 * methods, or close it.
 */
package report;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.ReportHeart;

import app.core.listener.BaseView;

public interface ReportDialogView extends BaseView {
    void close();

    void setLoading(boolean loading);

    void showCount(int count);

    void showDetail(AgoraDialog dialog);

    void showEmpty();

    void showError(String error);

    void showHeartReport(ReportHeart reportHeart);

    void showLike(AgoraDialog dialog);

    void showMessage(String message);

    void showReport(AgoraDialog dialog);

    void showRetry();

    void showShare(AgoraDialog dialog);

    void showAgoraDialog(AgoraDialog dialog);
}
