/*
 * Holds the report screen's state, which is the chosen media, their limit and the reason options,
 * and sends the report. uploadAndSubmit uploads each media file on a worker thread, joins the
 * returned URLs with commas and calls submitReport from that thread. submitReport merges the
 * UserForm fields with the report fields and posts them through the shop API. Results reach
 * ReportView through the callback, and setForm must be called before a submit.
 */
package app.report;

import app.presenter.BasePresenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.moudle.report.R;

import media.MediaTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportPresenter extends BasePresenter {
    public List<LocalMedia> mediaList;
    public int maxCount = 4;
    public AppApi repository;
    public ReportView view;
    public String reportMobile = "";
    public UserForm form;

    public void setForm(UserForm form) {
        this.form = form;
    }

    public List<ReportOption> reportTypes;
    public static ReportView getView(ReportPresenter presenter) {
        return presenter.view;
    }
    /**
     * Clears every flag first so exactly one option ends selected; a position outside the list
     * throws from List.get.
     */
    public void selectType(int position)
    {
        for(ReportOption reportOption:reportTypes)
            reportOption.setSelected(false);
        reportTypes.get(position).setSelected(true);
    }
    public List<ReportOption> getReportTypes()
    {
        return reportTypes;
    }
    /**
     * Returns the first selected option, or null when none is chosen yet.
     */
    public ReportOption getSelectedType() {
        for (int i = 0; i < reportTypes.size(); i++) {
            ReportOption option = reportTypes.get(i);
            if (option.isSelected()) {
                return option;
            }
        }
        return null;
    }
    public List<LocalMedia> getMediaList() {
        return mediaList;
    }
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    public void delete(int position) {
        // The mime type is read before removal; removing a video sets the limit to 6, and the view
        // is told whether the list became empty before the row is removed.
        if (MediaTypes.isVideo(getMedia(position).getMimeType(
        ))) {
            maxCount = 6;
        }
        mediaList.remove(position);
        view.setEmpty(mediaList.isEmpty());
        view.delete(position);
    }
    public void submitReport(String content, int report_type, String file_oss_url) {
        String user_id = "", family_id = "";
        // A family report sends family_id and an empty user_id; any other source sends user_id and
        // an empty family_id.
        if (TextUtils.equals(form.getFrom(), "report_family")) {
            family_id = form.getFamily_id();
        } else {
            user_id = String.valueOf(form.getUserid());
        }
        HashMap<String, String> params = new HashMap<>();
        // Form entries are copied first, so the fixed keys put afterwards replace any entry with
        // the same name.
        if (form.getForm() != null && !form.getForm().isEmpty()) {
            for (Map.Entry<String, String> item : form.getForm().entrySet()) {
                params.put(item.getKey(), item.getValue());
            }
        }
        // complain_type is added only when a chosen option has a non-empty type code.
        if (getSelectedType() != null && !TextUtils.isEmpty(getSelectedType().getType())) {
            params.put("complain_type", getSelectedType().getType());
        }
        params.put("user_id", String.valueOf(user_id));
        params.put("family_id", String.valueOf(family_id));
        params.put("content", content);
        // The report_type argument is sent under the key "black".
        params.put("black", String.valueOf(report_type));
        params.put("file_oss_url", file_oss_url);
        params.put("report_mobile", reportMobile);

        repository.postFormData(params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // Progress ends on every reply. The server's error_reason is shown when
                // checkCallbackData accepts the data, and the screen closes only on isErrorNone; a
                // null reply gets the server-failure toast.
                getView(ReportPresenter.this).requestDataFinish();
                if (checkCallbackData( data, true)) {
                    getView(ReportPresenter.this).showToast(data.getError_reason());
                    if (data.isErrorNone()) {
                        getView(ReportPresenter.this).finishReport();
                    }
                } else {
                    if (data == null)
                        getView(ReportPresenter.this).showToast(R.string.access_server_fail);
                }
            }
        });
    }
    public LocalMedia getMedia(int position) {
        return mediaList.get(position);
    }
    public ReportPresenter(ReportView view) {
        this.view = view;
        mediaList = new ArrayList<>();
        reportTypes = new ArrayList<>();
        // List order is display order, and each option carries its own type code, so a position
        // passed to selectType maps to the code that is sent.
        reportTypes.add(new ReportOption("传播色情，暴力，反动等不良信息", false, "4"));
        reportTypes.add(new ReportOption("", false, "1"));
        reportTypes.add(new ReportOption("", false, "2"));
        reportTypes.add(new ReportOption("", false, "5"));
        reportTypes.add(new ReportOption("", false, "3"));
        repository = AppServices.getShopApi();
    }
    @Override
    public BaseView getView() {
        return view;
    }
    public int getMaxCount() {
        return this.maxCount;
    }

    public void uploadAndSubmit(final String content, final int select) {
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileUrls = "";
                // A failed upload is logged and skipped; when three uploads all succeed the result
                // is "u1,u2,u3", with no comma after the last one.
                for (int index1 = 0; index1 < getMediaList().size(); index1++) {
                    LocalMedia localMedia = getMedia(index1);
                    String imgUrl = AppServices.getThemeApi().uploadFile(localMedia.getPath(), "complain");
                    if (TextUtils.isEmpty(imgUrl)) {
                        MLog.i("report", "阿里云上传失败");
                    } else {
                        if (index1 == getMediaList().size() - 1)
                            fileUrls += imgUrl;
                        else
                            fileUrls += imgUrl + ",";
                    }
                }
                // Having no URL at all, including with an empty media list, stops the submit;
                // hideProgress and the failure toast are posted to the main thread because this
                // runs on the worker thread.
                if (TextUtils.isEmpty(fileUrls)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        getView(ReportPresenter.this).hideProgress();
                        getView(ReportPresenter.this).showToast(R.string.upload_fail);
                    });
                    return;
                }
                submitReport(content, select, fileUrls);
            }
        }).start();
    }

    public void onMediaClick(int position) {
        view.previewItem(position);
    }
}
