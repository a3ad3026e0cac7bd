package app.pay;

import android.telephony.TelephonyManager;

/**
 * The kind of network the device is on, as the payment statistics name it.
 */
public enum NetworkType {
    WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_5G, NONE;

    /** The kind of a mobile network from its TelephonyManager subtype. */
    public static NetworkType fromSubtype(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_3G;
        }
    }
}
