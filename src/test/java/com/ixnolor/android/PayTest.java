/*
 * Runs the overseas payment flow from the game's Pay call: login, the payment screen, choosing its
 * single method (Google Play), order creation at the server, the store purchase, the paid notify,
 * and the reports to Unity, analytics and statistics. IabHelper.store is a static hook: paid()
 * makes it return a purchase, and unpaid() clears it after every test so that no later test is
 * paid. A notify the server cannot read stays in the HJGoogle database until it is sent again, and
 * pendingNotifies() counts those rows.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.dalvarel.platform.LogApp;
import com.facebook.appevents.AppEventsLogger;
import com.googleutil.IabHelper;
import com.googleutil.Purchase;
import com.rallero.huanjia.HJEmailTipActivity;
import com.rallero.huanjia.HJLoginActivity;
import com.rallero.huanjia.HJOverseasPayMainActivity;
import com.rallero.huanjia.adapter.HJPaymentAdapter;
import com.rallero.huanjia.models.HJOverseasPayment;
import com.rallero.huanjia.models.HJPMItem;
import com.rallero.huanjia.utils.HJGoogleDBHelper;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

	/**
	 * The amount in product_amount (4.99) is what AppsFlyer and the Facebook logger get, in USD,
	 * while the amount and currency passed to Pay drive the screen, the order and /Rest/Pay.
	 */
	private static final String ORDER = "{\"product_id\":\"gems300\",\"product_info\":\"300 Gems\",\"product_amount\":\"4.99\",\"callback_url\":\"http://game.example/notify\"}";

	private MainActivity game;

	/** The Play store paid, as only a test may make it. */
	private static void paid() {
		// Any sku is bought at once, with the purchase token "token-" followed by the sku.
		IabHelper.store = (packageName, sku) -> new Purchase(packageName, sku, "token-" + sku);
	}

	@After
	public void unpaid() {
		IabHelper.store = null;
	}

	/**
	 * Logs in as a guest or with an account, then clears the Unity messages so that tests see only
	 * payment messages.
	 */
	private void login(boolean guest) {
		game = startGame();
		call(game, "Login");
		HJLoginActivity login = next(game, HJLoginActivity.class);
		if (guest) {
			login.findViewById(R.id.btn_fast_reg).performClick();
		} else {
			server.addAccount("ann@example.com", "secret");
			((EditText) login.findViewById(R.id.edt_account)).setText("ann@example.com");
			((EditText) login.findViewById(R.id.edt_pwd)).setText("secret");
			login.findViewById(R.id.btn_login).performClick();
		}
		waitFor(() -> unity() != null);
		UnityPlayer.messages.clear();
	}

	private HJOverseasPayMainActivity pay(String amount, String currency) {
		call(game, "Pay", amount, "o1", ORDER, currency);
		return next(game, HJOverseasPayMainActivity.class);
	}

	private HJOverseasPayMainActivity pay() {
		return pay("4.99", "USD");
	}

	private static void pickGooglePlay(HJOverseasPayMainActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.hj_paymentlist);
		// Clicks row 0, the only method, with a freshly built row view.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	private String createdOrder() {
		waitFor(() -> server.received("/PayNotify/CreateOrder").size() == 1);
		// "outRradeNo" is the parameter name exactly as the request sends it.
		return server.received("/PayNotify/CreateOrder").get(0).params.get("outRradeNo");
	}

	@Test
	public void paidPurchaseIsConfirmedAndReported() {
		login(false);
		paid();
		HJOverseasPayMainActivity screen = pay("38.00", "HKD");
		assertEquals("Endless Castle", ((TextView) screen.findViewById(R.id.hj_paymentname)).getText().toString());
		assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.hj_paymentaccount)).getText().toString());
		// The Pay amount is shown as a number in the form "HKD 38.0"; the order's totalFee is that
		// amount in hundredths, 38.00 × 100 = 3800.
		assertEquals("HKD 38.0", ((TextView) screen.findViewById(R.id.hj_paymentamount)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.hj_paymentlist);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Google Play", ((TextView) row.findViewById(R.id.hj_paymentitem_text)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.hj_paymentitem_image)).getDrawable());

		pickGooglePlay(screen);
		// Waits for both the Unity result and the payment statistic.
		waitFor(() -> unity() != null && !server.received("/Rest/Pay").isEmpty());
		assertEquals("SdkPay|1|success", unity());
		String order = createdOrder();
		assertEquals("o1", server.received("/PayNotify/CreateOrder").get(0).params.get("extra"));
		// The server has marked the created order as paid, so the notify was read.
		assertTrue(server.isPaid(order));
		assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("o1", server.received("/Rest/Pay").get(0).params.get("orderId"));
		assertEquals("38.0", server.received("/Rest/Pay").get(0).params.get("currencyAmount"));
		assertEquals("3800", server.received("/PayNotify/CreateOrder").get(0).params.get("totalFee"));
		AppsFlyerLib.Event purchase = AppsFlyerLib.getInstance().events.get(AppsFlyerLib.getInstance().events.size() - 1);
		assertEquals(4.99, purchase.values.get("af_revenue"));
		assertTrue(AppEventsLogger.purchases.contains("4.99 USD"));
		assertTrue(LogApp.tracker.hits.stream().anyMatch(hit -> "o1".equals(hit.get("&ti"))));
	}

	@Test
	public void unpaidPurchaseReportsNothing() {
		login(false);
		pickGooglePlay(pay());
		createdOrder();
		settle();
		assertNull(unity());
		assertTrue(server.received("/Rest/Pay").isEmpty());
		assertTrue(server.received("/PayNotify/GooglePayNotify_encode").isEmpty());
	}

	@Test
	public void guestIsAskedToBindAnEmail() {
		login(true);
		HJOverseasPayMainActivity screen = pay();
		pickGooglePlay(screen);
		// A guest who picks a method is shown the e-mail tip instead; closing it leaves no order
		// created.
		HJEmailTipActivity tip = next(screen, HJEmailTipActivity.class);
		tip.findViewById(R.id.img_btn_close).performClick();
		assertTrue(tip.isFinishing());
		assertTrue(server.received("/PayNotify/CreateOrder").isEmpty());
	}

	@Test
	public void showAllAndClose() {
		login(false);
		HJOverseasPayMainActivity screen = pay();
		View bottom = screen.findViewById(R.id.hj_overseasbottom);
		// Clicking the bottom bar hides it and shows the upper control, whose label becomes "Back
		// to top".
		bottom.performClick();
		assertEquals("Back to top", ((TextView) screen.findViewById(R.id.hj_overseasbottomtext)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hj_overseasbottomup).getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		screen.findViewById(R.id.img_btn_close).performClick();
		assertTrue(screen.isFinishing());

		// Refreshed with the list it already holds, the adapter keeps its rows.
		List<HJPMItem> methods = HJOverseasPayment.HJAllGetType();
		HJPaymentAdapter adapter = new HJPaymentAdapter(screen, methods);
		// The method list holds one entry, Google Play, and the adapter still holds that one row
		// after HJPaymentGetAll is given the same list.
		adapter.HJPaymentGetAll(methods);
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void anOrderThatCannotBeReadIsRefused() {
		login(false);
		pay().findViewById(R.id.img_btn_close).performClick();
		// This order JSON has only product_id, so the call is refused with "SdkPay|0|Error" and no
		// activity starts; idling the main looper first lets any posted work run.
		call(game, "Pay", "0.99", "o2", "{\"product_id\":\"gems60\"}", "USD");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("SdkPay|0|Error", unity());
	}

	@Test
	public void aNewerDatabaseVersionRebuildsTheNotifyTable() {
		Context app = RuntimeEnvironment.getApplication();
		// Opening and closing the helper creates the database, and a DBHelper at version 2 on the
		// same file then upgrades it, leaving googlepay with no rows.
		HJGoogleDBHelper db = new HJGoogleDBHelper(app);
		db.open();
		db.close();
		assertEquals(0, DatabaseUtils.queryNumEntries(db.new DBHelper(app, "HJGoogle.db", null, 2).getWritableDatabase(), "googlepay"));
	}

	private static int pendingNotifies() {
		HJGoogleDBHelper db = new HJGoogleDBHelper(RuntimeEnvironment.getApplication());
		db.open();
		int count = db.queryDataCount();
		db.close();
		return count;
	}

	@Test
	public void unreadNotifyIsKeptAndSentAgain() {
		login(false);
		paid();
		String key = server.key;
		// With the wrong key the notify cannot be read: the toast says the order is being
		// confirmed and the notify stays as one database row.
		server.key = "another key";
		pickGooglePlay(pay());
		waitFor(() -> "Payment received, the order is being confirmed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, pendingNotifies());

		// Once the key is restored, the kept notify is sent again, the order becomes paid, and the
		// row is removed.
		server.key = key;
		String order = createdOrder();
		waitFor(() -> server.isPaid(order) && pendingNotifies() == 0);

		// A notify left from an earlier run goes out at the next start.
		HJGoogleDBHelper db = new HJGoogleDBHelper(RuntimeEnvironment.getApplication());
		db.open();
		// A row written directly stands in for a notify left from an earlier run; the next
		// startGame() sends it and empties the table.
		db.insert(db.new GoogleData("left1", "4.99", "USD", "com.ixnolor.android", "gems300", "300 Gems", "t", "2026-01-01 00:00:00"));
		db.close();
		startGame();
		waitFor(() -> server.received("/PayNotify/GooglePayNotify_encode").stream().anyMatch(r -> "left1".equals(r.params.get("outTradeNo")))
				&& pendingNotifies() == 0);
	}
}
