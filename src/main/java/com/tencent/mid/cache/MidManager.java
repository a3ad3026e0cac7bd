/*
 * Keeps one process-wide set of mid stores, keyed by integer ids, and coordinates reading and
 * writing across them. Reads query the stores in a fixed order and take the first entry with a
 * valid mid. Writes fill in missing device data, then save the same entry to every store, so a
 * later read from any one of them can recover it.
 */
package com.tencent.mid.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MidManager {
	public Map<Integer, MidProvider> providers = null;
	public Context appContext = null;
	public static MidManager instance;

	/**
	 * Lazily creates the shared instance. It is synchronized so that concurrent first calls build
	 * only one instance, and the context passed on later calls is ignored.
	 */
	public synchronized static MidManager getInstance(Context paramContext) {
		if (instance == null) {
			instance = new MidManager(paramContext);
		}

		return instance;
	}

	public MidManager(Context paramContext) {
		// The application context is kept instead of the caller's, so a short-lived component such
		// as an activity is not held by the static instance.
		this.appContext = paramContext.getApplicationContext();
		this.providers = new HashMap<Integer, MidProvider>(3);
		this.providers.put(Integer.valueOf(1), new FileMidProvider(
				paramContext));
		this.providers.put(Integer.valueOf(2), new WebPresenter(
				paramContext));
		this.providers.put(Integer.valueOf(4),
				new SharedPrefsMidProvider(paramContext));
	}

	/**
	 * Returns the first stored entry with a valid mid, checking the providers in
	 * the given order, or an empty entry if none has one.
	 */
	public final MidInfo getValidMidInfo(List<Integer> paramList) {
		if ((paramList == null) || (paramList.size() < 0)) {
			return new MidInfo();
		}

		Iterator localIterator = paramList.iterator();
		while (localIterator.hasNext()) {
			Integer localInteger = (Integer) localIterator.next();
			MidProvider localMidProvider = (MidProvider) this.providers
					.get(localInteger);
			if (localMidProvider != null) {
				MidInfo localMidInfo = localMidProvider.loadMidInfo();
				if ((localMidInfo != null)
						&& (MidUtils.isValidMid(localMidInfo.getMid()))) {
					return localMidInfo;
				}
			}
		}
		return new MidInfo();
	}

	public final MidInfo readMidInfo() {
		List<Integer> localList = new ArrayList<Integer>(Arrays.asList(new Integer[] {Integer.valueOf(1),
				 Integer.valueOf(2),
				 Integer.valueOf(4) }));
		return getValidMidInfo(localList);
	}

	/** Writes the given mid, together with the device data, to every provider. */
	public final void storeMid(String mid) {
		// Starting from the stored entry keeps previously recorded device strings, so they are
		// looked up again only when absent or invalid.
		MidInfo localMidInfo = readMidInfo();
		localMidInfo.mid = mid;
		if (!MidUtils.isValidString(localMidInfo.imei)) {
			localMidInfo.imei = MidUtils
					.getImei(this.appContext);
		}
		if (!MidUtils.isValidString(localMidInfo.macAddress)) {
			localMidInfo.macAddress = MidUtils
					.getMacAddress(this.appContext);
		}
		localMidInfo.timestamp = System.currentTimeMillis();
		Iterator localIterator = this.providers.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			((MidProvider) localEntry.getValue()).saveMidInfo(localMidInfo);
		}
	}
}
