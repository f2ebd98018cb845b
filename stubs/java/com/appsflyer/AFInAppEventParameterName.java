package com.appsflyer;

/** Stand-in for the AppsFlyer SDK (ad/analytics service): the event parameter names the app uses. */
public class AFInAppEventParameterName {
	public static final String REVENUE = "af_revenue";
	public static final String CONTENT_TYPE = "af_content_type";
	public static final String CONTENT_ID = "af_content_id";
	public static final String CURRENCY = "af_currency";
}
