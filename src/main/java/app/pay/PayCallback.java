/*
 * Receives the Alipay result callback, stores its formatted text on the PayClient, and only then
 * counts down the latch, so a thread returning from await already sees the result.
 */
package app.pay;

import app.result.ResultFormatter;

import com.alipay.sdk.app.AlipayResultActivity;

import java.util.concurrent.CountDownLatch;

public class PayCallback implements AlipayResultActivity.Df0_2 {

	public final PayClient client;

	public final CountDownLatch latch;

	public PayCallback(PayClient client, CountDownLatch latch) {
		this.client = client;
		this.latch = latch;
	}

	@Override
	public void a(int callbackId, String clientVersion, String proVersion) {
		PayClient.setPayResult(client, ResultFormatter.format(callbackId, clientVersion,
				proVersion));
		latch.countDown();
	}

}
