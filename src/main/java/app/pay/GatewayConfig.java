/*
 * Chooses the payment gateway URL: a fixed development address when Df0_2.Df0() returns true,
 * otherwise AppConfig2.url. The context is read only for its null check.
 */
package app.pay;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig2;

/**
 * 网关相关配置
 */
public class GatewayConfig {

	/**
	 * 获取网关地址
	 */
	public static String getGatewayUrl(Context context) {
		if (com.alipay.sdk.app.Df0_2.Df0()) {
			return "https://mobilegw.alipaydev.com/mgw.htm";
		}
		if (context == null)
			return AppConfig2.url;
		String gatewayUrl = AppConfig2.url;
		if (TextUtils.isEmpty(gatewayUrl)) {
			gatewayUrl = AppConfig2.url;
		}
		return gatewayUrl;
	}
	
	
}
