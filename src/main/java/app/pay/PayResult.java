/*
 * Holds a payment's final result string; onStatus is empty, so intermediate states are dropped
 * unless a subclass overrides it.
 */
package app.pay;

/**
 * 支付完成结果
 */
public class PayResult {
    public String result;
    /**
     * 支付结果
     */
    public String getResult() {
        return result;
    }

    /**
     * 设置支付结果
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 支付中间状态
     */
    public void onStatus(String state) {}
}
