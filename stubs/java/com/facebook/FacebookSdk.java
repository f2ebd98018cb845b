package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK (ad/analytics service): it only records that it was started. */
public class FacebookSdk {

	public static boolean initialized;

	public static void sdkInitialize(Context context) {
		initialized = true;
		Log.i("FacebookSdk", "sdkInitialize");
	}
}
