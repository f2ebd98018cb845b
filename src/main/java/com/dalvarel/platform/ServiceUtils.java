/*
 * Sets up and takes down a repeating alarm that starts a service with the given action and an
 * "info" extra. Both methods build the same PendingIntent (request code 0, same class, same
 * action), so a stop call matches and cancels what the start call set.
 */
package com.dalvarel.platform;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again through the AlarmManager, handing it a text as the extra
 * "info".
 */
public class ServiceUtils {

	public static void startPollingService(Context context, int seconds, Class<?> cls, String action, String data) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		intent.putExtra("info", data);
		// FLAG_UPDATE_CURRENT makes a second start with the same class and action reuse the
		// existing PendingIntent and replace its extra.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first alarm fires at once and does not wake the device. Multiplying by 1000L keeps
		// the product a long, so 60 seconds gives 60000 ms.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000L, pendingIntent);
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// PendingIntent matching ignores extras, so this cancels the alarm whatever text was
		// given.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
	}
}
