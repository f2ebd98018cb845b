/*
 * Reads two device facts for the data server: the telephony device id and the kind of active
 * connection. getCurrentNetworkType checks the connection state first, then wifi, then the mobile
 * subtype, and anything it does not recognise becomes Other.
 */
package com.norrenor.data.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	/** The network kinds the data server knows: 1 wifi, 2 2G, 3 3G, 4 4G, 5 other or none. */
	public enum NetType {
		/**
		 * Callers read the code through getValue rather than the ordinal, so the codes stay fixed
		 * even if the constants are reordered.
		 */
		Wifi(1), G2(2), G3(3), G4(4), Other(5);

		private final int value;

		NetType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** The device id, or "" when it can't be read. */
	public static String getImei(Context context) {
		try {
			// getDeviceId throws SecurityException when the phone-state permission is missing; the
			// catch below turns that into "".
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static NetType getCurrentNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network and a network that is not yet connected both give Other (5), the same
		// code as an unknown type.
		if (info == null || !info.isConnected()) {
			return NetType.Other;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetType.Wifi;
		}
		// Connected networks that are neither wifi nor mobile, such as ethernet, also give Other.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetType.Other;
		}
		// The subtype chooses the generation: for example HSPAP gives G3 (3) and LTE gives G4 (4).
		// Any subtype not listed, such as NETWORK_TYPE_NR, falls to Other.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetType.G2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NetType.G3;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetType.G4;
		default:
			return NetType.Other;
		}
	}
}
