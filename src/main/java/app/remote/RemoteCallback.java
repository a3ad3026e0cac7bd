/*
 * Binder IPC interface with one call, dispatch, which passes an optional Bundle across processes.
 * Stub.asInterface returns the local implementation when the binder has one, and otherwise wraps
 * the binder in Proxy2. Proxy2.dispatch marshals the Bundle into a Parcel and transacts it. When
 * the transaction reports failure and a static default implementation is set, the call goes to
 * that implementation instead.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
	/** Local-side IPC implementation stub class. */
	abstract class Stub extends Binder implements RemoteCallback {
		public static RemoteCallback getDefaultImpl() {
			return Proxy2.sDefaultImpl;
		}

		/**
		 * Cast an IBinder object into a app.remote.RemoteCallback
		 * interface, generating a proxy if needed.
		 */
		public static RemoteCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("");
			if (((iin != null) && (iin instanceof RemoteCallback))) {
				return ((RemoteCallback) iin);
			}
			return new Proxy2(obj);
		}

		public static class Proxy2 implements RemoteCallback {
			public static RemoteCallback sDefaultImpl;
			public IBinder remote;

			public Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void dispatch(Bundle data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("");

					// A leading int flags whether a Bundle follows, so the receiver can tell a
					// null argument from an empty Bundle.
					if ((data != null)) {
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = remote.transact(1, _data, _reply, 0);
					if ((!_status && getDefaultImpl() != null)) {
						getDefaultImpl().dispatch(data);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

	}

	public void dispatch(Bundle data) throws RemoteException;
}
