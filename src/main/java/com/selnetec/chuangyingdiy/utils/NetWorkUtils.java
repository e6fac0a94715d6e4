/*
 * Classifies the device's current connection into one of five integer codes: no network, Wi-Fi, or
 * a 2G, 3G or 4G generation for mobile data. getAPNType checks in a fixed order. A missing
 * ConnectivityManager or no connected active network gives NETWORK_NONE. Wi-Fi and Ethernet give
 * NETWORK_WIFI, any other non-mobile type gives NETWORK_4G, and a mobile network is graded by its
 * subtype.
 */
package com.selnetec.chuangyingdiy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /**
     * 当前网络类型：0没有网络，1WIFI，2/3/4为2G/3G/4G（含更新的移动网络）
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_NONE;
        }
        int type = networkInfo.getType();
        // Ethernet is reported as NETWORK_WIFI as well, so callers see one code for both kinds of
        // local link.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Non-mobile types other than Wi-Fi and Ethernet fall through to NETWORK_4G, not
        // NETWORK_NONE.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_4G;
        }
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            // Any subtype not listed above maps to NETWORK_4G, including LTE and newer or unknown
            // subtypes.
            default:
                return NETWORK_4G;
        }
    }
}
