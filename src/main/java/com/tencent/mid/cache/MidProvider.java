package com.tencent.mid.cache;

import android.content.Context;

/**
 * Base for a single mid store: subclasses supply raw string input and output plus availability,
 * and this class adds the JSON conversion and MidUtils encoding around them.
 */
public abstract class MidProvider {
	
	public Context context = null;

	public MidProvider(Context paramContext) {
		this.context = paramContext;
	}

	public abstract boolean isAvailable();

	public abstract void writeMid(String param);

	public abstract String readMid();

	/** Serializes the entry and stores it encoded. */
	public final void saveMidInfo(MidInfo paramMidInfo) {
		if (paramMidInfo == null)
			return;
		String str = paramMidInfo.toString();
		if (isAvailable()) {
			writeMid(MidUtils.encode(str));
		}
	}

	/**
	 * Returns null when the store is unavailable or decoding yields null, and getValidMidInfo
	 * skips such stores.
	 */
	public final MidInfo loadMidInfo() {
		String midStr = null;
		if (isAvailable()) {
			midStr = MidUtils.decode(readMid());
		}
		if (midStr != null) {
			return MidInfo.fromJson(midStr);
		}
		return null;
	}
}
