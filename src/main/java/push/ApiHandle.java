/*
 * Picks one push provider for the device's ROM on first use and caches it in a static field for
 * later calls.
 */
package push;

import baidu.WebWidgetView;
import push.huawei.HuaweiPushService;
import app.push.meizu.MeizuPushRegistrar;
import app.push.oppo.OppoPushProvider;
import pushutil.RomUtils;
import telbenor.TelbeNorProvider;

public class ApiHandle {

	public static PushBase provider;

	/**
	 * 获取厂商提供商
	 * 
	 * @return 厂商提供商，没有匹配的厂商时为null
	 */
	public static PushBase getProvider() {
		if (provider != null) {
			return provider;
		}
		// The checks run in a fixed order, so the first matching ROM wins. With no match, provider
		// stays null and the checks repeat on the next call.
		if (RomUtils.useOppoPush()) {
			provider = new OppoPushProvider();
		} else if (RomUtils.useHuaweiPush()) {
			provider = new HuaweiPushService();
		} else if (RomUtils.useBaiduPush()) {
			provider = new WebWidgetView();
		} else if (RomUtils.useTelbeNor()) {
			provider =  new TelbeNorProvider();
		} else if (RomUtils.useMeizuPush()) {
			provider = new MeizuPushRegistrar();
		}
		return provider;
	}

}
