package com.dalvarel.platform;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: it makes the analytics tracker that the game bridge reports to.
 */
public class LogApp extends Application {

	public static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
	}
}
