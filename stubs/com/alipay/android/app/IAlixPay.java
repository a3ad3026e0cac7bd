// Stand-in for the Alipay wallet's service interface (IAlixPay), which can't be had here.
package com.alipay.android.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

    String Pay(String orderInfo) throws RemoteException;

    abstract class Stub {
        /** The wallet's service behind the binder; null when there is none. */
        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.alipay.android.app.IAlixPay");
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }
    }
}
