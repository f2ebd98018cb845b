package com.appsflyer;

/** Stand-in for the AppsFlyer SDK (ad/analytics service): the event names the app uses. */
public class AFInAppEventType {
	public static final String PURCHASE = "af_purchase";
}
