/*
 * Drives the SDK demo screen from start to end against the test server. It checks the three button
 * labels and signs in with an e-mail account that was added to the server. It then opens the
 * payment screen and checks its product line. Finally it clears the stored user and checks the
 * game id that was sent with the login.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallero.huanjia.HJLoginActivity;
import com.rallero.huanjia.HJMainActivity;
import com.rallero.huanjia.HJOverseasPayMainActivity;
import com.rallero.huanjia.account.HJAccountCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkScreenTest extends AppTest {

	@Test
	public void theThreeButtonsLogInPayAndClean() {
		HJMainActivity screen = Robolectric.buildActivity(HJMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HJMainActivity.class)).setup().get();
		assertEquals("Login", ((Button) screen.findViewById(R.id.loginBtn)).getText().toString());
		assertEquals("Pay", ((Button) screen.findViewById(R.id.payBtn)).getText().toString());
		assertEquals("Clean user", ((Button) screen.findViewById(R.id.cleanBtn)).getText().toString());

		// The account is added before the click so the login below has an account on the server to
		// match.
		server.addAccount("ann@example.com", "secret");
		screen.findViewById(R.id.loginBtn).performClick();
		HJLoginActivity login = next(screen, HJLoginActivity.class);
		((EditText) login.findViewById(R.id.edt_account)).setText("ann@example.com");
		((EditText) login.findViewById(R.id.edt_pwd)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();
		// Waits until the login screen finishes, so the log and request checks below run after the
		// sign-in round trip.
		waitFor(login::isFinishing);
		assertTrue(ShadowLog.getLogsForTag("HJ").stream().anyMatch(log -> log.msg.startsWith("ResponseList") && log.msg.contains("ann@example.com")));
		// Exactly one Login2 request shows the click signed in once, with no retry.
		assertEquals(1, server.received("/SdkAccount/Login2").size());

		screen.findViewById(R.id.payBtn).performClick();
		HJOverseasPayMainActivity pay = next(screen, HJOverseasPayMainActivity.class);
		assertEquals("Legend Of Galaxy", ((TextView) pay.findViewById(R.id.hj_paymentname)).getText().toString());
		assertEquals(" 2.0", ((TextView) pay.findViewById(R.id.hj_paymentamount)).getText().toString());

		screen.findViewById(R.id.cleanBtn).performClick();
		assertNull(HJAccountCenter.getPlatformUser(screen));
		assertTrue(server.received("/SdkAccount/Login2").get(0).params.get("gameId").equals("YOUR_APP_ID"));
	}
}
