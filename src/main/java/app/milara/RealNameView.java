/*
 * Screen callbacks for RealNamePresenter: onVerifyResult follows a successful ID-card submission,
 * and onUploadSucceeded a successful status query.
 */
package app.milara;

import com.app.model.protocol.bean.UploadIdCard;

import app.core.listener.BaseView;

public interface RealNameView extends BaseView {

    /**
     * 身份审核信息查询成功
     */
    public void onUploadSucceeded(UploadIdCard up);

    /**
     * 身份证上传提交成功
     *
     * @param up 审核数据
     */
    void onVerifyResult(UploadIdCard up);
}
