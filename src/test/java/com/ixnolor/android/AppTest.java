package com.ixnolor.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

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
