/*
 * Plain holder for one Alipay order, filled through setters. Several getters use names other than
 * their fields: getTotalAmount reads amount, getOutTradeNo reads paymentNo and getSubject reads
 * productName. Fields stay null, and rsa2 stays false, until they are set.
 */
package app.pay2;

/**
 * One order to pay by Alipay, as the server hands it out: what is bought, for how much, and the
 * merchant's keys to sign it with.
 */
public class PayParams {
    private String amount;
    private String paymentNo;
    private String productName;
    private String notifyUrl;
    private String promoParams;
    private String partner;
    private String seller;
    private String secretKey;
    private String publicKey;
    private String appId;
    /**
     * Flag for the RSA2 signature type; false until setRsa2 changes it.
     */
    private boolean rsa2;

    /**
     * Returns the value stored by setAmount.
     */
    public String getTotalAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the value stored by setPaymentNo.
     */
    public String getOutTradeNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * Returns the value stored by setProductName.
     */
    public String getSubject() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPromoParams() {
        return promoParams;
    }

    public void setPromoParams(String promoParams) {
        this.promoParams = promoParams;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }
}
