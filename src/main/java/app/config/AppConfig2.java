package app.config;

import com.app.model.RuntimeData;

/**
 * Settings of the payment code: the gateway that takes its statistics.
 */
public class AppConfig2 {
    public static String url = RuntimeData.getInstance().getURL("/api/payments/gateway");
}
