/*
 * Binds to the wallet's payment service, waits up to three seconds for the connection, calls Pay
 * with the order and then unbinds. PayServiceConnection receives this client and reaches its
 * private lock, service and result through the package-level static accessors.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;

/**
 * Pays an order through the Alipay wallet's service, when the wallet is installed.
 */
public class PayClient {
    private static final String WALLET = "com.eg.android.AlipayGphone";

    /**
     * Monitor for the wait on service; getLock exposes it to code in this package.
     */
    private final Object lock = new Object();
    private final Activity activity;
    private IAlixPay service;
    private String payResult;

    public PayClient(Activity activity) {
        this.activity = activity;
    }

    static Object getLock(PayClient client) {
        return client.lock;
    }

    static void setService(PayClient client, IAlixPay service) {
        client.service = service;
    }

    static void setPayResult(PayClient client, String result) {
        client.payResult = result;
    }

    /**
     * The wallet's answer in the resultStatus={..};memo={..};result={..} form, or null when the
     * wallet is not installed or does not answer within 3 s.
     */
    public String pay(String orderInfo) {
        Intent intent = new Intent(IAlixPay.class.getName());
        intent.setPackage(WALLET);
        // If no service answers the intent, the wallet is taken as not installed.
        if (activity.getPackageManager().resolveService(intent, 0) == null) {
            return null;
        }
        Context context = activity.getApplicationContext();
        PayServiceConnection connection = new PayServiceConnection(this);
        try {
            synchronized (lock) {
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return null;
                }
                if (service == null) {
                    // Waits at most 3000 ms. The wait releases lock so that service can be set
                    // meanwhile, and a timeout leaves service null.
                    lock.wait(3000);
                }
            }
            if (service != null) {
                payResult = service.Pay(orderInfo);
            }
            // Without a service, this returns whatever payResult already held, which is null
            // unless setPayResult stored a value.
            return payResult;
        } catch (InterruptedException | RemoteException e) {
            return null;
        } finally {
            // Runs for every return inside the try, a refused bind included.
            context.unbindService(connection);
        }
    }
}
