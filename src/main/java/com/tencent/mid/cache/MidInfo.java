/*
 * Holds one device-id entry (a mid string, two device strings and a timestamp) and converts it to
 * and from the JSON text that the providers store. Parsing never throws: a missing field keeps its
 * default, and malformed input is logged and keeps any fields already read.
 */
package com.tencent.mid.cache;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class MidInfo {
	public String imei = null;
	public String macAddress = null;

	/**
	 * "0" is the default when nothing is stored, and MidManager uses an entry only when
	 * MidUtils.isValidMid accepts its mid.
	 */
	public String mid = "0";
	public long timestamp = 0L;

	public final String getMid() {
		return this.mid;
	}

	public final JSONObject toJson() {
		JSONObject localJSONObject = new JSONObject();
		try {
			MidUtils.putJson(localJSONObject, "", this.imei);
			MidUtils.putJson(localJSONObject, "", this.macAddress);
			MidUtils.putJson(localJSONObject, "mid", this.mid);
			localJSONObject.put("", this.timestamp);
		} catch (JSONException e) {
			Log.w("MID", e);
		}
		return localJSONObject;
	}

	@Override
	public final String toString() {
		return toJson().toString();
	}

	public static MidInfo fromJson(String paramString) {
		MidInfo localMidInfo = new MidInfo();
		if (MidUtils.isValidString(paramString)) {
			try {
				JSONObject localJSONObject = new JSONObject(paramString);
				if (!localJSONObject.isNull("")) {
					localMidInfo.imei = localJSONObject.getString("");
				}
				if (!localJSONObject.isNull("")) {
					localMidInfo.macAddress = localJSONObject
							.getString("");
				}
				if (!localJSONObject.isNull("mid")) {
					localMidInfo.mid = localJSONObject.getString("mid");
				}
				if (!localJSONObject.isNull("")) {
					localMidInfo.timestamp = localJSONObject
							.getLong("");
				}
			} catch (JSONException e) {
				Log.w("MID", e);
			}
		}
		return localMidInfo;
	}
}
