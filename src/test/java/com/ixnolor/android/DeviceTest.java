/*
 * Checks the answers MainActivity gives to named bridge calls about the network, radio, device,
 * storage, locale, install flag, manifest metadata, outgoing intents, analytics events and
 * notifications. Robolectric shadows set the system state each answer is read from: a test changes
 * one shadowed service or setting and compares the string that call() returns. The notification
 * test follows a NotiInfo schedule to the alarm it registers, then runs NotiService by hand at set
 * clock times to see when the notification appears.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.dalvarel.platform.LogApp;
import com.dalvarel.platform.NotiService;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTest {

	/**
	 * Builds a NetworkInfo of the given type that is either fully connected or fully disconnected;
	 * the subtype (0) and available flag (true) are fixed.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void networkAndRadioQueries() {
		MainActivity game = startGame();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both Wi-Fi and mobile connected, Wi-Fi is reported; with only mobile it is GPRS,
		// and with neither it is NO-CONNECT.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		assertEquals("WIFI", call(game, "GetNetworkType"));
		assertEquals("true", call(game, "GetWifiConnect"));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		assertEquals("GPRS", call(game, "GetNetworkType"));
		assertEquals("false", call(game, "GetWifiConnect"));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		assertEquals("NO-CONNECT", call(game, "GetNetworkType"));

		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// Radio types map as follows: UMTS gives WCDMA, EDGE gives GSM, and LTE gives TD_SCDMA.
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals("WCDMA", call(game, "Get3GType"));
		// The provider is a fixed name that does not depend on the network type set here.
		assertEquals("中国移动", call(game, "GetProvider"));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("GSM", call(game, "Get3GType"));
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("TD_SCDMA", call(game, "Get3GType"));
		shadowOf(tm).setNetworkCountryIso("us");
		assertEquals("us", call(game, "GetArea"));
		// An empty country ISO does not come back empty: GetArea returns the fixed fallback string
		// asserted below.
		shadowOf(tm).setNetworkCountryIso("");
		assertEquals("\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd", call(game, "GetArea"));
	}

	@Test
	public void deviceAndStorageQueries() {
		MainActivity game = startGame();
		assertEquals("android", call(game, "GetOS"));
		assertEquals("false", call(game, "IsJailbroken"));
		assertEquals("false", call(game, "CheckClient"));
		// A call name the bridge does not know returns an empty string rather than null.
		assertEquals("", call(game, "Unknown"));

		// A mounted card gives true and the real storage directory; any other state, here
		// MEDIA_SHARED, gives false and the fixed path /mnt/sdcard/.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("true", call(game, "CheckSDcard"));
		assertEquals(Environment.getExternalStorageDirectory().toString(), call(game, "GetSDDir"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		assertEquals("false", call(game, "CheckSDcard"));
		assertEquals("/mnt/sdcard/", call(game, "GetSDDir"));

		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		// The device id is the Wi-Fi MAC address.
		assertEquals(wifi.getConnectionInfo().getMacAddress(), call(game, "GetDeviceID"));

		Locale locale = Locale.getDefault();
		// GetCountry returns the default locale's three-letter country code (GERMANY gives DEU).
		// The finally block restores the locale so that later tests do not see it.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("DEU", call(game, "GetCountry"));
		} finally {
			Locale.setDefault(locale);
		}

		// The install flag reads "0" until the install_flag preference is set, and after that it
		// returns the stored value.
		assertEquals("0", call(game, "GetInstallFlag"));
		PreferenceManager.getDefaultSharedPreferences(game).edit().putString("install_flag", "1").commit();
		assertEquals("1", call(game, "GetInstallFlag"));
	}

	@Test
	public void metaDataFromTheManifest() {
		MainActivity game = startGame();
		// GetMetaData reads values from the manifest; a missing key returns null, unlike the empty
		// string given for an unknown call.
		assertEquals("1", call(game, "GetMetaData", "UpdateType"));
		assertEquals("huanjia", call(game, "GetMetaData", "hjchannel875cn"));
		assertNull(call(game, "GetMetaData", "missing"));
	}

	@Test
	public void installLinkAndShareStartTheirIntents() throws Exception {
		MainActivity game = startGame();
		// InstallClient opens the file with ACTION_VIEW and the APK MIME type.
		call(game, "InstallClient", "/sdcard/update.apk");
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		call(game, "CallURL", "https://game.example/news");
		Intent link = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("https://game.example/news"), link.getData());

		// Share starts a chooser, so the send intent is read from its EXTRA_INTENT. An empty image
		// path gives text/plain with the text and subject.
		call(game, "Share", "Share with", "Title", "Come play", "");
		Intent text = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertEquals("Come play", text.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Title", text.getStringExtra(Intent.EXTRA_SUBJECT));

		// The image must exist as a file; a non-empty path switches the share to image/png with
		// the file Uri as EXTRA_STREAM.
		File image = File.createTempFile("shot", ".png");
		call(game, "Share", "Share with", "Title", "Look", image.getPath());
		Intent picture = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", picture.getType());
		assertEquals(Uri.fromFile(image), picture.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void eventsGoToAppsFlyerAndFirstPurchaseAlsoToAnalytics() {
		MainActivity game = startGame();
		// Tracker hits are counted first so that only hits added by these calls are checked.
		int hits = LogApp.tracker.hits.size();
		call(game, "EventCount", "Level10", "");
		assertEquals("Level10", lastEvent());
		// An ordinary event goes to AppsFlyer only; FirstIAP also adds one tracker hit with the
		// event name in custom dimension &cd1.
		assertEquals(hits, LogApp.tracker.hits.size());
		call(game, "EventCount", "FirstIAP", "");
		assertEquals("FirstIAP", lastEvent());
		assertEquals("FirstIAP", LogApp.tracker.hits.get(hits).get("&cd1"));
	}

	private static String lastEvent() {
		AppsFlyerLib flyer = AppsFlyerLib.getInstance();
		return flyer.events.get(flyer.events.size() - 1).name;
	}

	/**
	 * Builds a timestamp at the given hour and minute on one fixed day, with seconds set to zero,
	 * so the service sees exact clock times.
	 */
	private static long at(int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(2030, Calendar.JANUARY, 2, hour, minute, 0);
		return time.getTimeInMillis();
	}

	@Test
	public void notificationsAreScheduledAndShownAtTheirMinute() {
		MainActivity game = startGame();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// A second NotiInfo replaces the first: only one alarm remains, and it carries the whole
		// new string, with its '#'-separated entries.
		call(game, "NotiInfo", "0@20@31@Old text");
		call(game, "NotiInfo", "0@20@30@Daily reward#3@12@0@Wednesday event");
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm repeats every 20 000 ms.
		assertEquals(20000, alarm.getIntervalMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotiService.class.getName(), intent.getComponent().getClassName());
		assertEquals("0@20@30@Daily reward#3@12@0@Wednesday event", intent.getStringExtra("info"));

		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is built with the alarm's own saved intent, so it reads the same info extra.
		ServiceController<NotiService> service = Robolectric.buildService(NotiService.class, intent).create();
		SystemClock.setCurrentTimeMillis(at(20, 29));
		// At 20:29 nothing is shown; at 20:30 the "0@20@30@Daily reward" entry gives one
		// notification, titled with GAME_NAME, whose tap opens MainActivity.
		service.startCommand(0, 1);
		settle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		SystemClock.setCurrentTimeMillis(at(20, 30));
		service.startCommand(0, 2);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(MainActivity.GAME_NAME, shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Daily reward", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
