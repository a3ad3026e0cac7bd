/*
 * Connects a bound service to PayClient: on connect it converts the binder to IAlixPay, stores it
 * while holding the client's lock, and notifies that lock to wake one waiting thread; on
 * disconnect it stores null.
 */
package app.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

public class PayServiceConnection implements ServiceConnection {

	public final PayClient client;

	public PayServiceConnection(PayClient client) {
		this.client = client;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (PayClient.getLock(client)) {
			PayClient.setService(client, IAlixPay.Stub.asInterface(service));
			PayClient.getLock(client).notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		PayClient.setService(client, null);
	}

}
