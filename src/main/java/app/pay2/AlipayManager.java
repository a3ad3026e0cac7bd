/*
 * Runs an Alipay payment. Order fields come either from a PaymentsP handed to startPayment or from
 * one fetched from payForm.url in pay, and are copied into orderParams. A PaymentThread then signs
 * them and starts a second thread that blocks in PayTask.payV2. The result returns to handler as
 * message 1 and is mapped to the success, cancel or failure handling inherited from PayManager.
 * The payment id is kept under "alipay_paymentid" so reportPayError can attach it to the error
 * log.
 */
package app.pay2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.base.alipay.R;
import com.app.model.PayManager;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;

import app.pay.sign.PayOrderSigner;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayManager extends PayManager {

    /**
     * 当前订单参数
     */
    private PayParams orderParams = null;
    /**
     * 客户端的日志标签
     */
    private String logTag = "pay";
    /**
     * 支付任务
     */
    private PayTask payTask = null;
    private static AlipayManager instance;

    /**
     * Returns the one shared manager, creating it on the first call while holding the class lock,
     * so orderParams and payTask are shared by every caller of the instance.
     */
    public static AlipayManager getInstance() {
        synchronized (AlipayManager.class) {
            if (instance == null) {
                synchronized (AlipayManager.class) {
                    instance = new AlipayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 1 为支付宝返回结果, -1/-2/-3 为支付失败
     */
    private Handler handler = new Handler() {

        // The Handler is built without an explicit Looper, so this runs on the looper of the
        // thread that created the manager; this is how the result from the background pay thread
        // gets back off that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 支付宝返回结果
                    // msg.obj is the Map returned by payV2 and put there by PaymentThread; the
                    // unchecked cast relies on that being the only place in this class that posts
                    // what 1.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    MLog.i(logTag, "支付结果状态:" + resultStatus + " 结果信息:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Both 9000 and the pending 8000 status count as success here; any status
                        // other than 9000, 8000 and 6001 falls to the final branch.
                        success();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为8000则代表支付结果确认中
                        success();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        reportPayError(resultStatus);
                        cancel();
                    } else {// 判断resultStatus 为非9000则代表可能支付失败,支付失败
                        // On failure the code is first logged to the server, then the failure
                        // toast is shown, then a web view refresh is requested.
                        reportPayError(resultStatus);
                        showFailTip();
                        webViewRefresh();
                    }
                    break;
                // All three negative codes end in fail(); PaymentThread posts -2 for invalid
                // params or for a thrown exception.
                case -1:
                case -2:
                case -3:
                    fail();
                    break;
            }
        }

    };

    /**
     * Pays for an order the caller already holds, with no network fetch; it returns true as soon
     * as the worker thread starts, so the outcome arrives later through handler.
     */
    public boolean startPayment(PaymentsP p) {
        // Must run before the PayTask is built, because the task takes currentActivity.
        setCurrentActivity();
        payTask = new PayTask(currentActivity);
        MLog.i(logTag, "请求订单地址：" + p.toString());
        orderParams = new PayParams();
        orderParams.setAmount(p.getAmount());//金额
        orderParams.setPaymentNo(p.getPayment_no());//订单号
        orderParams.setProductName(p.getProduct_name());//商品名称
        orderParams.setNotifyUrl(p.getNotify_url());
        orderParams.setPromoParams(p.getPromo_params());
        orderParams.setPartner(p.getPartner());
        orderParams.setSeller(p.getSeller());
        orderParams.setSecretKey(p.getSecret_key());
        orderParams.setPublicKey(p.getPublic_key());
        orderParams.setAppId(p.getApp_id());
        orderParams.setRsa2(p.isRsa2());
        // Saved under the key that reportPayError reads back, so a later error log carries this
        // payment's id.
        appController.putPreference("alipay_paymentid", p.getPayment_id());

        // Signing and paying run off the calling thread, because payV2 blocks until Alipay
        // returns.
        PaymentThread payment = new PaymentThread();
        payment.start();

        return true;
    }

    /**
     * 保存支付错误日志到api
     *
     * @param error_code 支付错误码
     */
    private void reportPayError(String error_code) {
        PaymentErrorB b = new PaymentErrorB();

        //详细支付错误原因解析(支付宝的原始错误码，以便详细查找原因)
        b.error_code = error_code;
        //对外错误提示(我们的错误提示，以便详细查找支付的大致原因)
        String by = "-6";
        // Maps the Alipay status to the internal code sent as by. For example, "6001" gives "-2"
        // and "6002" gives "-1000", while "6004" and "8000" keep the default "-6". An unlisted
        // status such as "7000" replaces error_code with "-10000" and sends "-1000".
        switch (error_code) {
            case "4000":
                by = "-3";
                b.error_string = "订单支付失败";
                break;
            case "6001":
                by = "-2";
                b.error_string = "用户中途取消";
                break;
            case "6002":
                by = "-1000";  //网络连接错误时
                b.error_string = "网络连接出错";
                break;
            case "6004":
                b.error_string = "支付结果未知,可能支付成功";
                break;
            case "8000":
                b.error_string = "正在处理中,有可能已经支付成功";
                break;
            case "5000":
                b.error_string = "重复请求";
                by = "-1000";
                break;
            default:
                b.error_code = "-10000";
                b.error_string = "其它支付错误";
                by = "-1000";
                break;
        }
        MLog.i(logTag, b.toString());

        // String.valueOf on a null cached value yields the text "null", so the log is still sent
        // when no payment id was saved.
        String payment_id = "" + String.valueOf((Object) appController.getCachedValue("alipay_paymentid", true));

        // Sends the "alipay_sdk" log with the internal code and the bean's text; the callback is
        // null, so the reply is not handled here.
        appController.getMiscApi().reportPayLog("alipay_sdk", payment_id, by, b.toString(),
                null);
    }

    @Override
    public void startProcess() {

    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.alipay_success);
    }

    @Override
    public void showFailTip() {
        showToast(R.string.alipay_fail);
    }

    @Override
    public void showCancelTip() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // payTask stays null until startPayment or pay has run, hence the check before dismissing
        // its loading view.
        if (null != payTask) {
            payTask.dismissLoading();
        }
    }

    /**
     * Unlike startPayment, the order is first fetched from payForm.url. super.pay(form) runs
     * before payForm.url is read, and true is returned before the fetch completes.
     */
    @Override
    public boolean pay(PayForm form) {
        super.pay(form);
        // The PayTask takes currentActivity as it is at call time, before the order request
        // returns.
        payTask = new PayTask(currentActivity);
        MLog.i(logTag, "请求订单地址：" + payForm.url);
        // 请求订单参数
        appController.getMiscApi().requestPaymentOrder(payForm.url, new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                MLog.i("devtrace", "obj：" + obj);
                // payment is inherited state that each response replaces.
                payment = obj;
                // A null response means no order was loaded, so the method ends in fail() without
                // starting any thread.
                if (null == obj) {
                    fail();
                } else {
                    MLog.i(logTag, "请求结果：" + payment.toString());
                    orderParams = new PayParams();
                    orderParams.setAmount(payment.getAmount());//金额
                    orderParams.setPaymentNo(payment.getPayment_no());//订单号
                    orderParams.setProductName(payment.getProduct_name());//商品名称
                    orderParams.setNotifyUrl(payment.getNotify_url());
                    orderParams.setPromoParams(payment.getPromo_params());
                    orderParams.setPartner(payment.getPartner());
                    orderParams.setSeller(payment.getSeller());
                    orderParams.setSecretKey(payment.getSecret_key());
                    orderParams.setPublicKey(payment.getPublic_key());
                    orderParams.setAppId(payment.getApp_id());
                    orderParams.setRsa2(payment.isRsa2());
                    appController.putPreference("alipay_paymentid", payment.getPayment_id());

                    PaymentThread paymentThread = new PaymentThread();
                    paymentThread.start();
                }
            }
        });
        return true;
    }

    /**
     * 支付进程
     */
    public class PaymentThread extends Thread {
        @Override
        public void run() {
            if (MLog.debug) {
                MLog.d(logTag, "根据订单信息开始进行支付");
            }
            try {
                // Only partner and seller are checked, so other fields such as amount or app id
                // may still be empty; with orderParams null or either of the two empty, -2 is
                // posted and fail() follows.
                if (hasValidParams()) {
                    Map<String, String> payInfo = PayOrderSigner.buildPayParams(orderParams);
                    // The pay string is the query string of the order fields, then "&", then the
                    // signature made with the order's key and RSA2 flag.
                    final String payString = PayOrderSigner.buildQueryString(payInfo) + "&"
                            + PayOrderSigner.sign(payInfo, orderParams.getSecretKey(), orderParams.isRsa2());
                    // 创建一个完成支付的线程
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            MLog.i(logTag, "支付开始");
                            // 完成支付
                            Map<String, String> result = payTask.payV2(payString, orderParams.isRsa2());
                            MLog.i(logTag, "支付结果:" + result.toString());
                            // 转换支付宝平台返回结果
                            Message msg = new Message();
                            // what 1 is the only code the handler treats as a real Alipay result.
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 开启并发现程进行支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // 无效的请求参数
                    handler.sendEmptyMessage(-2);
                }
            } catch (Exception e) {
                // Any exception while building or signing is reported the same way as invalid
                // params.
                e.printStackTrace();
                handler.sendEmptyMessage(-2);
            }
        }

    }

    /**
     * 检查订单参数是否有效
     */
    private boolean hasValidParams() {
        return (null != orderParams && !TextUtils.isEmpty(orderParams.getPartner()) && !TextUtils.isEmpty
                (orderParams.getSeller()));
    }


}
