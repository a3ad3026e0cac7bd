package com.app.model.protocol;

/**
 * The answer of a real-name check through Alipay. certify gives the certify_id and verify_no that
 * verify sends back, and the redirect_url that opens Alipay's check.
 */
public class AliverifyP extends BaseProtocol {
    private String redirect_url;
    private String certify_id;
    private String verify_no;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getCertify_id() {
        return certify_id;
    }

    public void setCertify_id(String certify_id) {
        this.certify_id = certify_id;
    }

    public String getVerify_no() {
        return verify_no;
    }

    public void setVerify_no(String verify_no) {
        this.verify_no = verify_no;
    }
}
