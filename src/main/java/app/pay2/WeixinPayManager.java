/*
 * Singleton PayManager for WeChat. pay asks the server for an order, then in the callback builds a
 * PayReq from it and sends it through the WeChat API. Each failure before WeChat takes the request
 * calls fail(). A missing or refusing WeChat is also logged and reported to the server with a
 * code. Success and failure tips are toasts, while startProcess and the cancel tip do nothing.
 */
package app.pay2;

import com.app.base.alipay.R;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: the order from the server goes to WeChat; when WeChat is missing or does not take it,
 * the payment fails and the server is told why.
 */
public class WeixinPayManager extends PayManager {
    private static final String TAG = "pay";
    private static WeixinPayManager instance;

    /**
     * Synchronized so that threads racing on first use still share one instance.
     */
    public static synchronized WeixinPayManager getInstance() {
        if (instance == null) {
            instance = new WeixinPayManager();
        }
        return instance;
    }

    @Override
    public boolean pay(PayForm form) {
        // Runs the base handling of the form before the request below reads payForm.url.
        super.pay(form);
        appController.getMiscApi().requestPaymentOrder(payForm.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                // Stored before the checks so that reportPayError can read its payment id.
                payment = obj;
                // A null or unsuccessful order fails without any report to the server.
                if (obj == null || !obj.isSuccess()) {
                    fail();
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(currentActivity, obj.getApp_id());
                PayReq request = new PayReq();
                request.appId = obj.getApp_id();
                request.partnerId = obj.getPartner();
                request.prepayId = obj.getPayment_no();
                // The order's secret key field is sent as the request's sign.
                request.sign = obj.getSecret_key();
                if (!api.isWXAppInstalled()) {
                    reportPayError("-1000", "微信未安装");
                    showToast(R.string.weixin_not_installed);
                    fail();
                } else if (!api.registerApp(obj.getApp_id()) || !api.sendReq(request)) {
                    reportPayError("-3", "订单支付失败");
                    fail();
                }
            }
        });
        // Returns true at once; the outcome arrives later through the callback.
        return true;
    }

    private void reportPayError(String code, String reason) {
        PaymentErrorB error = new PaymentErrorB();
        error.error_code = code;
        error.error_string = reason;
        MLog.i(TAG, error.toString());
        // Sends the same error text that was logged, tagged with the payment's id.
        appController.getMiscApi().reportPayLog("weixin_sdk", payment.getPayment_id(), code, error.toString(), null);
    }

    @Override
    public void startProcess() {
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.weixin_pay_success);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.weixin_pay_fail);
    }

    @Override
    public void showCancelTip() {
    }
}
