/*
 * Assembles the parameter map for an app payment order, signs it and renders it as a query string.
 * buildPayParams fills the map. sign joins the sorted keys with raw values and signs that text
 * through LogLevel. buildQueryString joins the same kind of map with URL-encoded values in the
 * map's own iteration order. A local order number is generated when the caller supplies none.
 */
package app.pay.sign;

import android.text.TextUtils;

import com.app.util.MLog;

import app.pay2.LogLevel;
import app.pay2.PayParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PayOrderSigner {

    /**
     * Produces "key=value"; with isEncode the value is URL-encoded, e.g. value "a b&c" becomes
     * "a+b%26c". If the encoding throws, the raw value is used instead.
     */
    public static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");

        MLog.i("jdoe", "key:" + key + " value:" + value + " isEncode:" + isEncode);
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }

        return sb.toString();
    }

    /**
     * Example: {b=2, a=1} becomes "a=1&b=2" before signing; the signature is then URL-encoded and
     * prefixed with "sign=". An empty map throws IndexOutOfBoundsException at keys.get(-1).
     */
    public static String sign(Map<String, String> map, String key, boolean rsa2) {

        List<String> keys = new ArrayList<String>(map.keySet());
        // key排序
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();
        // Stops one key short so the last pair is appended below without a trailing "&".
        for (int i = 0; i < keys.size() - 1; i++) {
            String k = keys.get(i);
            authInfo.append(buildKeyValue(k, map.get(k), false));
            authInfo.append("&");
        }

        String k = keys.get(keys.size() - 1);
        authInfo.append(buildKeyValue(k, map.get(k), false));

        // 对拼接好的字符串签名
        String oriSign = LogLevel.sign(authInfo.toString(), key, rsa2);
        // Stays empty if encoding throws, so the result would be just "sign=".
        String encodedSign = "";

        try {
            encodedSign = URLEncoder.encode(oriSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign=" + encodedSign;
    }


    public static Map<String, String> buildPayParams(PayParams payParams) {
        Map<String, String> params = new HashMap<>();

        params.put("app_id", payParams.getAppId());

        String outTradeNo = payParams.getOutTradeNo();
        if (TextUtils.isEmpty(outTradeNo)) {
            // 未传入订单号时本地生成
            outTradeNo = generateOutTradeNo();
        }

        // biz_content is a hand-built JSON string. Only the subject-derived values pass through
        // escapeJson; the amount and order number are inserted as they are.
        String bizContent = "{\"timeout_express\":\"30m\"," +
                "\"product_code\":\"QUICK_MSECURITY_PAY\"," +
                "\"total_amount\":\"" + payParams.getTotalAmount() + "\"," +
                "\"subject\":\"" + escapeJson(payParams.getSubject()) + "\"," +
                "\"body\":\"" + escapeJson(payParams.getSubject()) + "\"," +
                "\"out_trade_no\":\"" + outTradeNo + "\"" +
                "}";

        params.put("biz_content", bizContent);
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        // 支持 RSA2
        params.put("sign_type", payParams.isRsa2() ? "RSA2" : "RSA");
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");

        // 营销参数，可选
        if (!TextUtils.isEmpty(payParams.getPromoParams())) {
            params.put("promo_params", payParams.getPromoParams());
        }
        params.put("notify_url", payParams.getNotifyUrl());
        return params;
    }


    /**
     * 构造支付订单参数列表
     *
     * @param map 支付订单参数
     */
    public static String buildQueryString(Map<String, String> map) {
        // Keys are not sorted here, so pairs follow HashMap iteration order. An empty map throws
        // at keys.get(-1), as in sign.
        List<String> keys = new ArrayList<String>(map.keySet());

        StringBuilder authInfo = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String k = keys.get(i);
            authInfo.append(buildKeyValue(k, map.get(k), true));
            authInfo.append("&");
        }

        String k = keys.get(keys.size() - 1);
        authInfo.append(buildKeyValue(k, map.get(k), true));

        return authInfo.toString();
    }

    /**
     * 生成一个订单号
     */
    public static String generateOutTradeNo() {
        // Ten date/time digits plus a non-negative random int, cut to at most 15 characters. E.g.
        // "0315142233" + "1234567890" gives "031514223312345", while a random value of 42 gives
        // only 12 characters.
        SimpleDateFormat format1 = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format1.format(date);

        Random r = new Random();
        key += r.nextInt(Integer.MAX_VALUE);
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; e.g. a"b becomes a\"b. A null input returns null, which string concatenation
        // turns into the text "null".
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
