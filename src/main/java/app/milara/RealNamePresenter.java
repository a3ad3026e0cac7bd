/*
 * Submits ID-card photos for real-name verification and queries the verification status.
 * uploadIdCard shows progress and uploads both images on a worker thread. Only if both uploads
 * return a path does it build an UploadIdCardForm and send it through the shop API; results reach
 * RealNameView as onVerifyResult plus a toast. queryVerifyResult fetches the current status and
 * reports success through onUploadSucceeded or shows the server's error reason.
 */
package app.milara;

import app.presenter.BasePresenter;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.form.UploadIdCardForm;
import com.app.util.MLog;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.executor.ExecutorFacade;
import app.util.JsonUtil;

import k.i.w.i.m.aliverify.R;

public class RealNamePresenter extends BasePresenter {

    public RealNameView view;

    public AppApi api;

    public RealNamePresenter(RealNameView view) {
        this.view = view;
        api = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 发送身份证前后数据
     *
     * @param frontPath
     *         正面图片路径
     * @param backPath
     *         反面图片路径
     */
    public void uploadIdCard(final String frontPath, final String backPath) {

        // Each path after this either calls hideProgress when an upload fails or requestDataFinish
        // when the submit answers.
        view.showProgress(R.string.loading, false, true);

        ExecutorFacade.getInstance()
                .startThread(new Runnable() {
                    @Override
                    public void run() {

                        // The two uploads run one after the other and both finish before either
                        // result is checked, so a failed front upload still attempts the back.
                        final String frontImagePath = AppServices.getThemeApi()
                                .uploadFile(frontPath, "user");
                        final String backImagePath = AppServices.getThemeApi()
                                .uploadFile(backPath, "user");

                        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(
                                backImagePath)) {
                            // UI calls are posted to the main executor because this code runs on
                            // the worker thread started above.
                            ExecutorFacade.getInstance()
                                    .getMainExecutor()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.hideProgress();
                                            view.showToast("网络请求失败，请重新提交审核");
                                        }
                                    });
                            MLog.i("ansen", "阿里云上传失败");
                            // Returning here skips the submit entirely; an empty path from either
                            // upload aborts the whole request.
                            return;
                        }

                        UploadIdCardForm form = new UploadIdCardForm();

                        form.faceImageOssUrl = frontImagePath;

                        form.nationalImageOssUrl = backImagePath;

                        api.uploadIdCard(form, new RequestDataCallback<UploadIdCard>() {
                            @Override
                            public void dataCallback(UploadIdCard up) {
                                view.requestDataFinish();
                                if (checkCallbackData(up, true)) {

                                    MLog.i("ali_realname",
                                            "json: " + JsonUtil.toJSONString(up));

                                    if (up.getError() == 0) {
                                        view.onVerifyResult(up);
                                    }
                                    // The server's reason is shown whenever the check passes, for
                                    // error 0 as well as for other codes.
                                    getView().showToast(up.getError_reason());

                                }
                            }
                        });
                    }
                });
    }

    /**
     * 获取身份审核信息
     */
    public void queryVerifyResult() {

        api.getIdCardStatus(new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard data) {
                if (checkCallbackData(data, true)) {
                    // Unlike the submit callback, the reason is shown only when error is non-zero.
                    if (data.getError() == 0) {
                        view.onUploadSucceeded(data);
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }


}
