/*
 * Checks the statistics uploads that the game's bridge calls produce: each test invokes named
 * methods through call() and then reads the parameters of the requests that the test server logs
 * under each /Rest path. Most tests first send TransData to set a role (id r1, name Hero, level 3,
 * region S1); onlineTimeIsSentOnlyForARole shows that no online span goes out without one.
 * registrations(), last() and task() pick single requests out of that log. The coin tests use
 * reflection to run the flush held in NORRENORData's static timerTask at once, and the lifecycle
 * tests pause and stop the activity to make the online span upload.
 */
package com.ixnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.norrenor.data.control.NORRENORData;
import com.rallero.huanjia.HJLoginActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTest {

	/**
	 * Registrations and activations share /Rest/ActOrReg, and a request without an actTime
	 * parameter is counted as a registration, so only those parameter maps are kept, in arrival
	 * order.
	 */
	private List<Map<String, String>> registrations() {
		return server.received("/Rest/ActOrReg").stream().filter(r -> !r.params.containsKey("actTime")).map(r -> r.params)
				.collect(Collectors.toList());
	}

	/**
	 * Takes the newest request on the path, which throws IndexOutOfBoundsException when nothing
	 * has arrived yet, so callers wait for the upload before calling this.
	 */
	private Map<String, String> last(String path) {
		List<SdkServer.Request> got = server.received(path);
		return got.get(got.size() - 1).params;
	}

	/**
	 * Takes the first Task request whose taskId matches; Optional.get throws
	 * NoSuchElementException if there is none, which fails the test.
	 */
	private Map<String, String> task(String id) {
		return server.received("/Rest/Task").stream().filter(r -> id.equals(r.params.get("taskId"))).findFirst().get().params;
	}

	@Test
	public void transDataAfterAFirstLoginRegistersTheRole() {
		MainActivity game = startGame();
		call(game, "Login");
		// A guest quick registration makes a fresh account, so the role sent next counts as new
		// and is registered.
		next(game, HJLoginActivity.class).findViewById(R.id.btn_fast_reg).performClick();
		// The login result must reach Unity before TransData is sent.
		waitFor(() -> unity() != null);

		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		waitFor(() -> registrations().size() == 1);
		Map<String, String> reg = registrations().get(0);
		assertEquals("r1", reg.get("roleId"));
		assertEquals("Hero", reg.get("roleName"));
		assertEquals("S1", reg.get("gameRegion"));
		assertEquals("YOUR_HJ_APP_ID", reg.get("appId"));
		assertEquals("huanjia", reg.get("channel"));
		assertTrue(reg.containsKey("regTime") && reg.containsKey("imei") && reg.containsKey("netType"));
		assertEquals(Locale.getDefault().getLanguage(), reg.get("language"));

		// The same role sent again at level 4 must not register a second time; settle() gives any
		// extra upload time to arrive before the count is checked.
		call(game, "TransData", "r1", "Hero", "4", "", "S1");
		settle();
		assertEquals(1, registrations().size());
	}

	@Test
	public void eachStatCallSendsOnlyWithItsFieldCount() {
		MainActivity game = startGame();
		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		// Each call with its full field count is followed by one that is a field short or has an
		// empty field, and only the full one is sent: this Stat_Buy has six fields, the next only
		// five.
		call(game, "Stat_Buy", "7|sword|1|weapon|50|1");
		call(game, "Stat_Buy", "7|sword|1|weapon|50");
		call(game, "Stat_UseItem", "7|sword|1|battle");
		// An empty last field counts as missing, so of the two Stat_GetItem calls only the chest
		// call is sent.
		call(game, "Stat_GetItem", "8|shield|2|");
		call(game, "Stat_GetItem", "8|shield|2|chest");
		// A finished task is sent with isSucc 1 and the third field, 2, as its taskType.
		call(game, "Stat_TaskFinish", "11|First steps|2|90");
		// Stat_TaskFail needs five fields, including the reason "died"; the four-field call below
		// is dropped.
		call(game, "Stat_TaskFail", "12|Boss|3|died|40");
		call(game, "Stat_TaskFail", "12|Boss|3|40");
		call(game, "Stat_GiftBag", "GIFT|5");
		// A gift bag with an empty code or an empty count is dropped, so only GIFT|5 reaches
		// /Rest/Giftbag.
		call(game, "Stat_GiftBag", "|5");
		call(game, "Stat_GiftBag", "GIFT|");
		// Pay and Stat_Pay together produce exactly one /Rest/Pay record, carrying order o1 and
		// the order's product_info as iapid.
		call(game, "Pay", "4.99", "o1", "{\"product_id\":\"gems300\",\"product_info\":\"300 Gems\",\"product_amount\":\"4.99\",\"callback_url\":\"\"}", "USD");
		call(game, "Stat_Pay", "");
		// The Pay, Giftbag and both Task uploads are awaited, and settle() then gives any extra
		// item upload time to arrive before the counts below.
		waitFor(() -> server.received("/Rest/Pay").size() == 1 && server.received("/Rest/Giftbag").size() == 1
				&& server.received("/Rest/Task").size() == 2);
		settle();

		assertEquals(1, server.received("/Rest/ItemBuy").size());
		// The buy is reported with coinType diamond.
		assertEquals("diamond", last("/Rest/ItemBuy").get("coinType"));
		assertEquals(1, server.received("/Rest/ItemUse").size());
		assertEquals(1, server.received("/Rest/ItemGet").size());
		assertEquals("chest", last("/Rest/ItemGet").get("reason"));
		Map<String, String> finished = task("11");
		Map<String, String> failed = task("12");
		assertEquals("1", finished.get("isSucc"));
		assertEquals("2", finished.get("taskType"));
		assertEquals("0", failed.get("isSucc"));
		assertEquals("died", failed.get("reason"));
		assertEquals("GIFT", last("/Rest/Giftbag").get("giftbagCode"));
		assertEquals("o1", last("/Rest/Pay").get("orderId"));
		assertEquals("300 Gems", last("/Rest/Pay").get("iapid"));
	}

	@Test
	public void coinsOtherThanDiamondsAreBatchedUntilSomethingChanges() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity game = controller.get();
		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		// Only the first event, whose third field is 1, goes out at once as a diamond record; the
		// two with 2 in that field are merged and kept, and the four-field call is dropped.
		call(game, "Stat_GetGameCoin", "5|x|1|quest|105");
		call(game, "Stat_GetGameCoin", "10|x|2|quest|110");
		call(game, "Stat_GetGameCoin", "5|x|2|quest|115");
		call(game, "Stat_GetGameCoin", "5|x|2|115");
		settle();
		assertEquals(1, server.received("/Rest/Coin").size());
		assertEquals("diamond", last("/Rest/Coin").get("coinType"));

		// A change of direction sends the kept batch and keeps the new event.
		call(game, "Stat_UseGameCoin", "3|x|2|shop|112");
		waitFor(() -> server.received("/Rest/Coin").size() == 2);
		Map<String, String> batch = last("/Rest/Coin");
		// The kept batch sums its events and takes the newest total: 10 + 5 = 15 coins with
		// totalCoin 115, sent as a gain of coin type.
		assertEquals("15", batch.get("coinNum"));
		assertEquals("115", batch.get("totalCoin"));
		assertEquals("1", batch.get("isGain"));
		assertEquals("coin", batch.get("coinType"));

		// Stopping the activity sends the kept spend event together with the online span.
		controller.pause().stop();
		waitFor(() -> server.received("/Rest/Coin").size() == 3 && server.received("/Rest/Online").size() == 1);
		assertEquals("3", last("/Rest/Coin").get("coinNum"));
		assertEquals("0", last("/Rest/Coin").get("isGain"));
		assertEquals("shop", last("/Rest/Coin").get("approach"));
	}

	/** The coin flush that NORRENORData's timer holds, run now as if its three minutes were up. */
	private static TimerTask fireCoinTimer() throws Exception {
		// timerTask is a private static field of NORRENORData, read by reflection with a null
		// target.
		Field pending = NORRENORData.class.getDeclaredField("timerTask");
		pending.setAccessible(true);
		TimerTask task = (TimerTask) pending.get(null);
		assertNotNull("no coin flush is scheduled", task);
		// Cancelling first keeps the Timer from running this task a second time later; run() then
		// does the flush on the test thread, and the task is returned so callers can check that a
		// new one was armed.
		task.cancel();
		task.run();
		return task;
	}

	@Test
	public void theCoinTimerSendsEachBatchOnceAndArmsAgain() throws Exception {
		MainActivity game = startGame();
		call(game, "TransData", "r1", "Hero", "3", "", "S1");
		call(game, "Stat_GetGameCoin", "10|x|2|quest|110");
		TimerTask first = fireCoinTimer();
		// Merged while that upload is in flight: it belongs to the next batch.
		call(game, "Stat_GetGameCoin", "5|x|2|quest|115");
		waitFor(() -> server.received("/Rest/Coin").size() == 1);
		assertEquals("10", last("/Rest/Coin").get("coinNum"));

		TimerTask second = fireCoinTimer();
		// A different TimerTask object shows that the timer was armed again after the first flush.
		assertNotSame(first, second);
		waitFor(() -> server.received("/Rest/Coin").size() == 2);
		assertEquals("5", last("/Rest/Coin").get("coinNum"));
		// The second batch holds only the 5 merged later, with the newest total, 115.
		assertEquals("115", last("/Rest/Coin").get("totalCoin"));

		call(game, "Stat_GetGameCoin", "7|x|2|quest|122");
		assertNotSame(second, fireCoinTimer());
		waitFor(() -> server.received("/Rest/Coin").size() == 3);
		assertEquals("7", last("/Rest/Coin").get("coinNum"));
	}

	@Test
	public void onlineSpansLeaveOutPausedTime() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		call(controller.get(), "TransData", "r1", "Hero", "3", "", "S1");
		controller.pause().stop();
		waitFor(() -> server.received("/Rest/Online").size() == 1);
		// The sleep puts the restart at least a second after the first stop, so the second span's
		// loginTime must sort after the first span's onLineTime, and the paused time between them
		// falls in neither span. The two values are compared as strings.
		Thread.sleep(1100);
		controller.restart().resume();
		controller.pause().stop();
		waitFor(() -> server.received("/Rest/Online").size() == 2);
		String pausedAt = server.received("/Rest/Online").get(0).params.get("onLineTime");
		assertTrue(server.received("/Rest/Online").get(1).params.get("loginTime").compareTo(pausedAt) > 0);
	}

	@Test
	public void onlineTimeIsSentOnlyForARole() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// With no role set, stopping the activity uploads nothing.
		controller.pause().stop();
		settle();
		assertTrue(server.received("/Rest/Online").isEmpty());

		controller.restart().resume();
		call(controller.get(), "TransData", "r1", "Hero", "3", "", "S1");
		controller.pause().stop();
		waitFor(() -> server.received("/Rest/Online").size() == 1);
		// The span carries the level given by TransData.
		assertEquals("3", last("/Rest/Online").get("level"));
	}
}
