/*
 * Builds the form posts for the two certification endpoints, turning each path into a full URL
 * through RuntimeData and letting HTTPCaller parse the reply as AliverifyP.
 */
package app.verify;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;

import java.util.ArrayList;
import java.util.List;

public class CertifyApi {
    public static String certifyPath = "/api/users/certify";
    public static String certifyVerifyPath = "/api/users/certify_verify";

    public void certify(String bizCode, String certName, String certNo, RequestDataCallback<AliverifyP> callback) {
        String url = RuntimeData.getInstance().getURL(certifyPath);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("biz_code", bizCode));
        params.add(new NameValuePair("cert_name", certName));
        params.add(new NameValuePair("cert_no", certNo));
        String back_url= "{scheme}alpverify://result?queryResult=true".replace("{scheme}", RuntimeData.getInstance().getAppConfig().xCode);
        params.add(new NameValuePair("return_url",back_url));
        HTTPCaller.Instance().post(AliverifyP.class, url, params, callback);
    }

    /**
     * Sends the id pair that AliverifyManager kept from a successful certify call.
     */
    public void verify(String certifyId, String verifyNo, RequestDataCallback<AliverifyP> callback) {
        String url = RuntimeData.getInstance().getURL(certifyVerifyPath);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("certify_id", certifyId));
        params.add(new NameValuePair("verify_no", verifyNo));
        HTTPCaller.Instance().post(AliverifyP.class, url, params, callback);
    }
}
