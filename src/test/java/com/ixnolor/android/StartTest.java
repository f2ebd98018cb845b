/*
 * Launches the main activity twice. The first run must open with isfirst 1, activate once and
 * store ACT as YES. A later run must open with isfirst 0 and send no ActOrReg.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrenor.data.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void firstLaunchActivatesThenLaterLaunchesOnlyOpen() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> server.received("/Rest/Open").size() == 1 && server.received("/Rest/ActOrReg").size() == 1
				&& server.received("/config/IsUseFaceBookAndroid").size() == 1
				&& "YES".equals(Tools.getSharedPreference(RuntimeEnvironment.getApplication(), "ACT")));
		assertEquals("1", server.received("/Rest/Open").get(0).params.get("isfirst"));
		// The first activity is torn down before the second is built, so only one is live.
		first.pause().stop().destroy();

		// Clearing the recorded requests lets the second launch's requests be counted on their
		// own.
		server.requests.clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> server.received("/Rest/Open").size() == 1);
		assertEquals("0", server.received("/Rest/Open").get(0).params.get("isfirst"));
		assertTrue(server.received("/Rest/ActOrReg").isEmpty());
	}
}
