package com.ixnolor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.SdkServer;

/** Starts the server stand-in on loopback for each test and points the app at it. */
public abstract class AppTest {

	protected SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer(0);
		server.addGame("YOUR_HJ_APP_ID", "YOUR_HJ_APP_KEY");
		server.addGame("YOUR_APP_ID", "YOUR_APP_KEY");
		System.setProperty("hj.domain", server.baseUrl());
		System.setProperty("norrenor.data", server.baseUrl());
		UnityPlayer.messages.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The game bridge, started and resumed as the launcher starts it. */
	protected static MainActivity startGame() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Unity's call into the bridge; parameters not given are "". */
	protected static String call(MainActivity game, String method, String... given) {
		String[] p = java.util.Arrays.copyOf(given, 6);
		for (int i = given.length; i < 6; i++) {
			p[i] = "";
		}
		return game.call(method, p[0], p[1], p[2], p[3], p[4], p[5]);
	}

	/** The activity that the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
			fail("expected " + cls.getName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** What reached Unity's Control.DeviceCallback last, or null. */
	protected static String unity() {
		synchronized (UnityPlayer.messages) {
			return UnityPlayer.messages.isEmpty() ? null : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
		}
	}

	/** Runs the main looper for half a second, so requests that would be sent reach the server. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
