/*
 * Collects device identifiers into a lazily created, process-wide singleton. The constructor reads
 * IMEI and IMSI from TelephonyManager and the MAC address from WifiManager, and passes the two IDs
 * through setters that normalise them to 15 characters. The getters put fifteen zeros in place of
 * empty values, and getDeviceId joins the two IDs as "IMEI|IMSI". The static helpers for locale
 * and connection type need no instance.
 */
package app.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	public static DeviceInfo instance;
	public String macAddress;
	public String imsi;
	public String imei;

	/**
	 * Only the context given on the first call is used to build the instance; contexts passed on
	 * later calls are ignored.
	 */
	public static DeviceInfo getInstance(Context ctx){
		
		if (instance == null)
			instance = new DeviceInfo(ctx);
			
		return instance;
	}

	/**
	 * Keeps digits and turns every other byte into '0', then pads with zeros or cuts to 15
	 * characters; e.g. "35-12" becomes "35012" and then "350120000000000". A null value stays
	 * null.
	 */
	public void setImei(String imei) {
		if (imei != null) {
			byte[] array = imei.getBytes();
			for (int i = 0; i < array.length; ++i)
				if (array[i] < '0' || array[i] > '9')
					array[i] = '0';
			imei = new String(array);
			imei = (imei + "000000000000000").substring(0, 15);
		}
		this.imei = imei;
	}

	/**
	 * Unlike the IMEI, the IMSI is only padded or truncated to 15 characters and is not filtered
	 * for digits.
	 */
	public void setImsi(String imsi) {
		if (imsi != null)
			imsi = (imsi + "000000000000000").substring(0, 15);
		this.imsi = imsi;
	}

	public String getDeviceId() {
		String deviceId = getImei() + "|";
		String imsi = getImsi();
		if (TextUtils.isEmpty(imsi))
			deviceId += "000000000000000";
		else
			deviceId += imsi;
		return deviceId;
	}

	/**
	 * The zero default is written back into the field, so later reads and getDeviceId see it too.
	 */
	public String getImei() {
		if (TextUtils.isEmpty(imei))
			imei = "000000000000000";
		return imei;
	}

	public String getImsi() {
		if (TextUtils.isEmpty(imsi))
			imsi = "000000000000000";
		return imsi;
	}

	public String getMacAddress2() {
		return macAddress;
	}
	

	/**
	 * An exception such as a SecurityException from a telephony call is printed and stops the
	 * remaining reads. The finally block still gives the MAC address a placeholder when it is
	 * empty.
	 */
	public DeviceInfo(Context context) {

		try {
			// 通过TelephonyManager获取IMSI、IMEI
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			setImei(tm.getDeviceId());
			setImsi(tm.getSubscriberId());
			
			// 通过WifiInfo获得MAC地址
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			macAddress = wi.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (TextUtils.isEmpty(macAddress))
				macAddress = "00:00:00:00:00:00";
		}
	}
	
	
	/**
	 * Returns the first 8 characters of the IMEI part of the combined ID.
	 */
	public static String getDeviceIdShort(Context context) {
		return DeviceInfo.getInstance(context).getDeviceId().substring(0, 8);
	}
	
	/**
	 * 获取locale，如en_US;如果context为null，则返回""
	 */
	public static String getLocale(Context context) {

		if (context == null) {
			return "";
		}
		try {
			return context.getResources().getConfiguration().locale.toString();
		} catch (Throwable t) {
			return "";
		}

	}

	/**
	 * Mobile connections are mapped by subtype, and Wi-Fi maps to WIFI. No active network, any
	 * other type, or an exception inside the try all give NONE.
	 */
	public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.fromSubtype(networkInfo.getSubtype());
            } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        } catch (Exception e) {
        }
        return NetworkType.NONE;
    }

}
