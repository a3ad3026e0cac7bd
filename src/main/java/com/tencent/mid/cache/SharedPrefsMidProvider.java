/*
 * Stores the encoded mid entry as a single string in the application's default shared preferences,
 * under a key produced by MidUtils.decode.
 */
package com.tencent.mid.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class SharedPrefsMidProvider extends MidProvider {

	public SharedPrefsMidProvider(Context paramContext) {
		super(paramContext);
	}

	@Override
	public final boolean isAvailable() {
		// Preferences are always reachable, so this store is never skipped on read or write.
		return true;
	}

	@Override
	public final String readMid() {
		synchronized (this) {
			Log.i("MID", "read mid from sharedPreferences");
			// Returns null when nothing has been written under the key yet.
			String str = PreferenceManager.getDefaultSharedPreferences(this.context)
					.getString(MidUtils.decode(""), null);
			return str;
		}
	}

	@Override
	public final void writeMid(String mid) {
		synchronized (this) {
			Log.i("MID", "write mid to sharedPreferences");
			SharedPreferences localSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor localEditor = localSharedPreferences.edit();
			localEditor.putString(MidUtils.decode(""), mid);
			// commit writes synchronously, so the value is persisted before the method returns.
			localEditor.commit();
		}
	}
}
