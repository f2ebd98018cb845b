/*
 * Covers the e-mail registration screen reached from the login screen: a successful registration
 * and its login, the local checks and their toasts, sending a code, binding a guest, the agreement
 * page and the ways back, and CleanUser. Outcomes are read from the Unity message, the test
 * server's request log, the account database opened through HJAccountDBHelper, shared preferences,
 * toasts and the guest file TEMPNAME.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norrenor.data.utils.Tools;
import com.rallero.huanjia.HJAgreementActivity;
import com.rallero.huanjia.HJLoginActivity;
import com.rallero.huanjia.HJRegActivity;
import com.rallero.huanjia.account.HJAccountCenter;
import com.rallero.huanjia.control.HJControlCenter;
import com.rallero.huanjia.utils.HJAccountDBHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

	private MainActivity game;

	/**
	 * The register button on the login screen opens the registration screen.
	 */
	private HJRegActivity openReg() {
		call(game, "Login");
		HJLoginActivity login = next(game, HJLoginActivity.class);
		login.findViewById(R.id.btn_reg).performClick();
		return next(login, HJRegActivity.class);
	}

	/**
	 * The code is always filled with 482913, so only the account, the password and the agreement
	 * box vary; the empty-code case clears it by hand.
	 */
	private static void submit(HJRegActivity reg, String account, String pwd, boolean agree) {
		((EditText) reg.findViewById(R.id.edt_account)).setText(account);
		((EditText) reg.findViewById(R.id.edt_pwd)).setText(pwd);
		((EditText) reg.findViewById(R.id.edt_code)).setText("482913");
		((CheckBox) reg.findViewById(R.id.cb_user_agreement)).setChecked(agree);
		reg.findViewById(R.id.btn_reg).performClick();
	}

	/**
	 * Opens the account database for one lookup and closes it again.
	 */
	private static boolean accountStored(String name) {
		HJAccountDBHelper db = new HJAccountDBHelper(RuntimeEnvironment.getApplication());
		db.open();
		boolean exists = db.isOneExist(name);
		db.close();
		return exists;
	}

	@Test
	public void registrationLogsTheNewAccountIn() {
		game = startGame();
		submit(openReg(), "bob@example.com", "pw1", true);
		waitFor(() -> unity() != null);

		// Registration also logs the account in: Unity gets a login message, and the account is
		// stored both in the database and in the "account" preference.
		assertTrue(unity().startsWith("SdkLogin|1|"));
		assertEquals(1, server.received("/SdkAccount/Reg").size());
		assertEquals("482913", server.received("/SdkAccount/Reg").get(0).params.get("code"));
		assertTrue(accountStored("bob@example.com"));
		assertEquals("bob@example.com", Tools.getSharedPreference(RuntimeEnvironment.getApplication(), "account"));
		assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

		// A second registration with the same e-mail is refused by the server with a toast.
		submit(openReg(), "bob@example.com", "pw2", true);
		waitFor(() -> "account already exists".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachCheckStopsTheRequestWithItsToast() {
		game = startGame();
		HJRegActivity reg = openReg();
		// The checks run in this order: e-mail, password, agreement, then code. Each one stops
		// with its own toast, and settle() then confirms that no Reg request went out.
		submit(reg, "", "pw", true);
		assertEquals("Please enter your e-mail", ShadowToast.getTextOfLatestToast());
		submit(reg, "bob@example.com", "", true);
		assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
		submit(reg, "bob@example.com", "pw", false);
		assertEquals("Please read and accept the User Agreement", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.cb_user_agreement)).setChecked(true);
		((EditText) reg.findViewById(R.id.edt_code)).setText("");
		reg.findViewById(R.id.btn_reg).performClick();
		assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(server.received("/SdkAccount/Reg").isEmpty());

		Button getCode = (Button) reg.findViewById(R.id.hj_btn_getcode);
		((EditText) reg.findViewById(R.id.edt_account)).setText("");
		// Requesting a code also needs the e-mail first; once the code is sent, the button is
		// disabled and its text becomes a number.
		getCode.performClick();
		assertEquals("Please enter your e-mail first", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.edt_account)).setText("bob@example.com");
		getCode.performClick();
		waitFor(() -> "Code sent, please check your e-mail".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("bob@example.com", server.received("/Email/SendCode").get(0).params.get("email"));
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().matches("\\d+"));
	}

	@Test
	public void aGuestWhoRegistersIsBound() {
		game = startGame();
		call(game, "Login");
		next(game, HJLoginActivity.class).findViewById(R.id.btn_fast_reg).performClick();
		waitFor(() -> unity() != null);
		String guestLogin = unity();
		UnityPlayer.messages.clear();

		// A logged-in guest who registers is bound through /SdkAccount/Bind instead of Reg.
		submit(openReg(), "carl@example.com", "pw", true);
		waitFor(() -> unity() != null);
		assertEquals(1, server.received("/SdkAccount/Bind").size());
		assertTrue(server.received("/SdkAccount/Reg").isEmpty());
		// The same user, now under the e-mail.
		assertEquals(guestLogin.substring(0, guestLogin.indexOf("tokenKey")), unity().substring(0, unity().indexOf("tokenKey")));
		// The guest file is emptied once the guest is bound.
		assertEquals("", Tools.readFile(HJLoginActivity.TEMPNAME));
		assertEquals("Your account is now bound to this e-mail", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeAndBackReturnToLoginAndTheAgreementShows() {
		game = startGame();
		HJRegActivity reg = openReg();
		reg.findViewById(R.id.txt_agreement).performClick();
		HJAgreementActivity agreement = next(reg, HJAgreementActivity.class);
		// The WebView's id is looked up by name at run time.
		WebView web = (WebView) agreement.findViewById(agreement.getResources().getIdentifier("hj_agreement_web", "id", agreement.getPackageName()));
		assertEquals("file:///android_asset/html/hj_useragreement.html", shadowOf(web).getLastLoadedUrl());
		agreement.findViewById(R.id.img_btn_close).performClick();
		assertTrue(agreement.isFinishing());

		// Both the back key and the close button return to the login screen.
		reg.onBackPressed();
		next(reg, HJLoginActivity.class);
		reg = openReg();
		reg.findViewById(R.id.img_btn_close).performClick();
		next(reg, HJLoginActivity.class);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void cleanUserForgetsTheLogin() {
		game = startGame();
		submit(openReg(), "dan@example.com", "pw", true);
		waitFor(() -> accountStored("dan@example.com"));
		call(game, "Login");
		next(game, HJLoginActivity.class).findViewById(R.id.btn_fast_reg).performClick();
		waitFor(() -> !Tools.readFile(HJLoginActivity.TEMPNAME).isEmpty());

		Application app = RuntimeEnvironment.getApplication();
		// CleanUser removes the platform user, the stored account and the guest name together.
		HJControlCenter.getInstance().CleanUser(game);
		assertNull(HJAccountCenter.getPlatformUser(app));
		assertFalse(accountStored("dan@example.com"));
		assertEquals("", Tools.readFile(HJLoginActivity.TEMPNAME));
	}
}
