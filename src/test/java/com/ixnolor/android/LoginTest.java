/*
 * Exercises the login screen that the game's Login call opens: login with an account, local and
 * server-side rejection, guest login, closing the screen, and logout. Success is read from the
 * Unity message, "SdkLogin|1|" followed by the user's JSON, together with the test server's
 * request log, the SDK's stored user and saved user list, and the guest file TEMPNAME.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norrenor.data.utils.Tools;
import com.rallero.huanjia.HJLoginActivity;
import com.rallero.huanjia.account.HJAccountCenter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

	/**
	 * Set by each test through startGame() before any helper below uses it.
	 */
	private MainActivity game;

	private HJLoginActivity openLogin() {
		call(game, "Login");
		return next(game, HJLoginActivity.class);
	}

	private static void type(HJLoginActivity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.edt_account)).setText(account);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * The whole Unity message is the assertion text, so a failed login shows what was sent; the
	 * JSON after the prefix is returned.
	 */
	private JSONObject loginResult() throws Exception {
		waitFor(() -> unity() != null);
		String message = unity();
		assertTrue(message, message.startsWith("SdkLogin|1|"));
		return new JSONObject(message.substring("SdkLogin|1|".length()));
	}

	@Test
	public void accountLoginReachesTheGame() throws Exception {
		game = startGame();
		server.addAccount("ann@example.com", "secret");
		type(openLogin(), "ann@example.com", "secret");

		JSONObject result = loginResult();
		assertEquals(1, server.received("/SdkAccount/Login2").size());
		// account_id is the same uid as the one in the login JSON.
		assertEquals(result.getString("uid"), call(game, "GetSDKData", "account_id"));
		assertEquals("ann@example.com", call(game, "GetSDKData", "account_name"));
		assertEquals("ann@example.com", HJAccountCenter.getPlatformUser(RuntimeEnvironment.getApplication()).getAccount());

		// The saved user list keeps each account that logged in here.
		server.addAccount("bob@example.com", "secret2");
		// Clearing the Unity messages makes loginResult read the second login's message, not the
		// first one.
		UnityPlayer.messages.clear();
		type(openLogin(), "bob@example.com", "secret2");
		loginResult();
		// The user list is kept as JSON under the preference key "userListJosn", spelled as it is,
		// with each logged-in account in the "singles" array in login order.
		JSONArray users = new JSONObject(Tools.getSharedPreference(RuntimeEnvironment.getApplication(), "userListJosn")).getJSONArray("singles");
		assertEquals(2, users.length());
		assertEquals("ann@example.com", users.getJSONObject(0).getString("Account"));
		assertEquals("bob@example.com", users.getJSONObject(1).getString("Account"));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsShowToastsOnly() {
		game = startGame();
		server.addAccount("ann@example.com", "secret");
		HJLoginActivity login = openLogin();

		// An empty password is refused on the device with a toast, before any request is sent.
		type(login, "ann@example.com", "");
		assertEquals("Account and password must not be empty", ShadowToast.getTextOfLatestToast());
		type(login, "ann@example.com", "wrong");
		waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
		// Only the wrong-password attempt reaches the server, and the game hears nothing from it.
		assertEquals(1, server.received("/SdkAccount/Login2").size());
		assertNull(unity());
	}

	@Test
	public void guestLoginMakesOneAccountAndKeepsIt() throws Exception {
		game = startGame();
		openLogin().findViewById(R.id.btn_fast_reg).performClick();
		String uid = loginResult().getString("uid");
		// The guest's account name is kept in the file TEMPNAME.
		String guest = Tools.readFile(HJLoginActivity.TEMPNAME);
		assertEquals(1, server.received("/SdkAccount/TempReg").size());

		// A new guest is reported as a registration with the first role.
		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		// The new guest's registration is the ActOrReg request that carries regTime and role r1.
		waitFor(() -> server.received("/Rest/ActOrReg").stream().anyMatch(r -> r.params.containsKey("regTime") && "r1".equals(r.params.get("roleId"))));

		UnityPlayer.messages.clear();
		openLogin().findViewById(R.id.btn_fast_reg).performClick();
		assertEquals(uid, loginResult().getString("uid"));
		// A second guest login reuses the saved guest name through /SdkAccount/Login instead of
		// calling TempReg again, so the uid stays the same.
		assertEquals(guest, server.received("/SdkAccount/Login").get(0).params.get("account"));
		assertEquals(1, server.received("/SdkAccount/TempReg").size());
	}

	@Test
	public void closingTheScreenTellsTheGame() {
		game = startGame();
		openLogin().findViewById(R.id.img_btn_close).performClick();
		waitFor(() -> unity() != null);
		// Closing sends "SdkCloseUI|1|" with an empty payload.
		assertEquals("SdkCloseUI|1|", unity());
	}

	@Test
	public void logoutSendsTheOnlineSpanOnce() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		// Logout sends the online span for role r1 at once.
		call(game, "Logout");
		waitFor(() -> server.received("/Rest/Online").size() == 1);
		assertEquals("r1", server.received("/Rest/Online").get(0).params.get("roleId"));

		// A later stop must not send that span again.
		controller.pause().stop();
		settle();
		assertEquals(1, server.received("/Rest/Online").size());
	}
}
