package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (ad/analytics service). It logs and keeps what it is handed:
 * the dev key it was started with and each tracked event with its values.
 */
public class AppsFlyerLib {

	public static class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) {
			this.name = name;
			this.values = values;
		}
	}

	private static final AppsFlyerLib instance = new AppsFlyerLib();

	public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
	public String devKey;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void startTracking(Application application, String key) {
		devKey = key;
		Log.i("AppsFlyer", "startTracking " + key);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(new Event(eventName, eventValues));
		Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
	}
}
