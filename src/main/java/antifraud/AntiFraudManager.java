/*
 * Configures and starts the SmAntiFraud SDK through one shared instance. init fills an SmOption
 * with the organization, app id and public key, plus a set of data names passed to setNotCollect.
 * It then creates the SDK with the Context held by RuntimeData. getDeviceId simply reads the
 * device id back from the SDK.
 */
package antifraud;

import com.app.model.RuntimeData;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备反欺诈 SDK 封装
 */
public class AntiFraudManager {
    public AntiFraudManager() {
    }

    /**
     * The JVM initializes this holder on first access, so INSTANCE is built when getInstance is
     * first called.
     */
    public static class SingletonHolder {
        public static AntiFraudManager INSTANCE = new AntiFraudManager();
    }

    public static AntiFraudManager getInstance() {
        return AntiFraudManager.SingletonHolder.INSTANCE;
    }

    public String getDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

    public void init(String organization, String appId, String publicKey) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(organization);
        option.setAppId(appId);
        option.setPublicKey(publicKey);
        Set<String> set = new HashSet<>();
        set.add("imei");
        set.add("apps");
        set.add("riskapp");
        set.add("adid");
        set.add("sensor");
        set.add("iccid");
        set.add("imsi");
        set.add("imei");
        option.setNotCollect(set);

        /**
         *	 初始化
         *   1.RuntimeData.getInstance().getContext()      Context
         *   2.option                                      设备信息SDK 相关参数设置
         */
        SmAntiFraud.create(RuntimeData.getInstance().getContext(), option);
    }
}
