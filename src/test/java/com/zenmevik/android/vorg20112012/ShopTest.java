/*
 * Tests the shop, sail repairs and credit-shop screens as the map opens them, against a local
 * GameServer. startStandIn and stopStandIn point the proxy properties at the server and clear them
 * and the session afterwards; loadRace logs in and loads a race with its first boat selected;
 * openShop builds Shop from the extras the map passes. Each test taps a row button, answers the
 * confirmation dialog with answerYes, then uses await or awaitToast to idle the main looper until
 * worker results posted there show in the rows.
 */
package com.zenmevik.android.vorg20112012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenmevik.android.vorg20112012.billing.AddCredits;
import com.zenmevik.android.vorg20112012.context.ContextProvider;
import com.zenmevik.android.vorg20112012.model.Boat;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.model.RaceList;
import com.zenmevik.android.vorg20112012.model.ShopItem;
import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;
import com.zenmevik.android.vorg20112012.server.Session;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** Shop and Sail Repairs as the map opens them, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Started and stopped around each test, so each test sees the server's initial data.
	 */
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = startStandIn();
	}

	@After
	public void stopServer() {
		stopStandIn(server);
	}

	/**
	 * Public so other test classes can share the same setup; clearing RaceList matters because it
	 * is a singleton that would otherwise keep races loaded by an earlier test.
	 */
	public static GameServer startStandIn() throws Exception {
		GameServer server = new GameServer();
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		RaceServerApi.serverVersion = 8;
		RaceList.getInstance().clearRaces();
		return server;
	}

	/**
	 * Also clears the session, so a later test is not left logged in.
	 */
	public static void stopStandIn(GameServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Session.setInfo(null, null);
	}

	/** A context for RaceServerApi calls made the way the map makes them. */
	static final ContextProvider CONTEXT = new ContextProvider() {
		public Handler getHandler() {
			return new Handler(Looper.getMainLooper());
		}

		public Context getContext() {
			return RuntimeEnvironment.getApplication();
		}
	};

	/** Logs in through the app's code and loads the race as the map does; the race's boat is selected. */
	public static Race loadRace(String user, String password, String raceId) {
		AuthState auth = RaceServerApi.login(user, password, 1);
		assertNotNull(auth);
		Session.setInfo(auth.getSecret(), auth.getUserId());
		RaceServerApi api = new RaceServerApi();
		assertTrue(api.fetchBoatList(CONTEXT, RaceList.getInstance()));
		Race race = RaceList.getInstance().findRace(raceId);
		race.selectBoat(race.getBoatList().getBoats().get(0).getId());
		assertTrue(api.fetchRaceData(CONTEXT, race, race.getSelectedBoat()));
		return race;
	}

	/** The intent Map.openShop builds. */
	public static Intent shopIntent(Race race) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shop.class);
		intent.putExtra("RACE_ID", race.getId());
		intent.putExtra("BOAT_ID", race.getSelectedBoat().getId());
		return intent;
	}

	public static Shop openShop(Race race) {
		return Robolectric.buildActivity(Shop.class, shopIntent(race)).setup().get();
	}

	/** Idles the main looper until the condition holds; worker threads post their results there. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Looks in the window's decor view, which covers every view the activity shows.
	 */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Linear scan returning the first child whose nameId text matches; each child is expected to
	 * hold a TextView under nameId, and no match throws.
	 */
	static View row(Activity activity, int contentId, int nameId, String name) {
		ViewGroup content = (ViewGroup) activity.findViewById(contentId);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (name.equals(text(content.getChildAt(i), nameId))) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	static View shopRow(Shop shop, String name) {
		return row(shop, R.id.shop_content, R.id.shop_item_name, name);
	}

	/** The latest OkCancelDialog: checks its large text and taps its left (Yes) button. */
	static void answerYes(String largeText) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(largeText, text(dialog.getWindow().getDecorView(), R.id.dialog_ok_cancel_large_text));
		dialog.findViewById(R.id.dialog_ok_cancel_button_ok).performClick();
	}

	public static void awaitToast(String message) {
		await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shopShowsBoatCreditsAndItemRows() {
		Race race = loadRace("skipper", "sail2012", "leg_2");
		// The server's status byte decides: an item it does not mark consumable cannot be used.
		race.getSelectedBoat().getGroup().findEntry(3).setFlags(0x01);
		Shop shop = openShop(race);

		assertEquals("Blue Heron", text(shop, R.id.shop_user_name));
		assertEquals("1000", text(shop, R.id.shop_user_credits));
		// Ten item rows for this boat; Repair Kit costs 60 credits and skipper holds one.
		assertEquals(10, ((ViewGroup) shop.findViewById(R.id.shop_content)).getChildCount());
		View kit = shopRow(shop, "Repair Kit");
		assertEquals("60 cr.", text(kit, R.id.shop_item_credits));
		assertEquals("You have 1", text(kit, R.id.shop_item_quantity));
		assertTrue(kit.findViewById(R.id.shop_item_use_button).isEnabled());
		assertFalse(shopRow(shop, "Crew Energy 10").findViewById(R.id.shop_item_use_button).isEnabled());
		// Pro Sails hides the use controls altogether rather than disabling the button.
		assertEquals(View.INVISIBLE, shopRow(shop, "Pro Sails").findViewById(R.id.shop_item_use_container).getVisibility());
	}

	@Test
	public void buyAsksThenServerSellsAndRowsShowIt() {
		Shop shop = openShop(loadRace("skipper", "sail2012", "leg_2"));

		shopRow(shop, "Crew Energy 10").findViewById(R.id.shop_item_buy_button).performClick();
		answerYes("Are you sure you want to buy \"Crew Energy 10\" for 20 credits?");
		// The toast comes from the worker's posted result; skipper starts with two Crew Energy 10,
		// so buying one at 20 credits gives 1000 - 20 = 980 credits and three items.
		awaitToast("Bought 'Crew Energy 10'.");

		assertEquals("980", text(shop, R.id.shop_user_credits));
		assertEquals("You have 3", text(shopRow(shop, "Crew Energy 10"), R.id.shop_item_quantity));
	}

	@Test
	public void shortOfCreditsSaysHowManyAndYesOpensTheCreditShop() {
		// Mate holds 40 credits, so an item costing 250 leaves 250 - 40 = 210 short.
		Race race = loadRace("mate", "anchor77", "leg_2");
		Shop shop = openShop(race);

		shopRow(shop, "Auto Sails").findViewById(R.id.shop_item_buy_button).performClick();
		answerYes("Are you sure you want to buy \"Auto Sails\" for 250 credits?");
		// Yes on the shortfall dialog opens AddCredits with the same race and boat, and the credit
		// count stays 40.
		answerYes("You are 210 Credits short to buy 'Auto Sails'.");

		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(AddCredits.class.getName(), next.getComponent().getClassName());
		assertEquals("leg_2", next.getStringExtra("RACE_ID"));
		assertEquals(race.getSelectedBoat().getId(), next.getStringExtra("BOAT_ID"));
		assertEquals("40", text(shop, R.id.shop_user_credits));
	}

	@Test
	public void useAsksThenServerAppliesAndRowsRefresh() {
		Shop shop = openShop(loadRace("skipper", "sail2012", "leg_2"));

		shopRow(shop, "Crew Energy 10").findViewById(R.id.shop_item_use_button).performClick();
		answerYes("Are you sure you want to use \"Crew Energy 10\"?");
		awaitToast("Used 'Crew Energy 10'.");
		// The quantity can refresh after the toast, so it is awaited separately: from two down to
		// one, with credits unchanged.
		await(() -> "You have 1".equals(text(shopRow(shop, "Crew Energy 10"), R.id.shop_item_quantity)));
		assertEquals("1000", text(shop, R.id.shop_user_credits));
	}

	@Test
	public void repairKitOpensSailRepairsWhereARepairRestoresTheSail() {
		Race race = loadRace("skipper", "sail2012", "leg_2");
		// Unlock the spinnakers first, so the torn Light Spi (slot 3) is listed.
		Boat boat = race.getSelectedBoat();
		RaceServerApi api = new RaceServerApi();
		ShopItem proSails = boat.getGroup().findEntry(1);
		// Buying and using Pro Sails through the API, then refetching the boat's own data, gives
		// the shop the updated sail list.
		assertTrue(api.buyItem(CONTEXT, boat, proSails));
		assertTrue(api.consumeItem(CONTEXT, boat, proSails, null));
		assertTrue(api.fetchMyRaceData(CONTEXT, race, boat));
		Shop shop = openShop(race);

		// Using a Repair Kit opens SailRepairs instead of asking in a dialog.
		shopRow(shop, "Repair Kit").findViewById(R.id.shop_item_use_button).performClick();
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(SailRepairs.class.getName(), next.getComponent().getClassName());
		SailRepairs repairs = Robolectric.buildActivity(SailRepairs.class, next).setup().get();

		assertEquals("1", text(repairs, R.id.sail_repairs_repair_kits));
		ViewGroup rows = (ViewGroup) repairs.findViewById(R.id.sail_repairs_content);
		// Six sail rows; row 0's repair button is disabled, and the torn Light Spi at index 3
		// shows 40%.
		assertEquals(6, rows.getChildCount());
		View lightSpi = rows.getChildAt(3);
		assertEquals("40%", text(lightSpi, R.id.sail_repair_sail_health));
		assertFalse(rows.getChildAt(0).findViewById(R.id.sail_repair_sail_use_button).isEnabled());

		lightSpi.findViewById(R.id.sail_repair_sail_use_button).performClick();
		answerYes("Are you sure you want to repair \"" + text(lightSpi, R.id.sail_repair_sail_name) + "\"?");
		awaitToast("Used 'Repair Kit'.");
		// The kit count falls from 1 to 0 once the repair lands.
		await(() -> "0".equals(text(repairs, R.id.sail_repairs_repair_kits)));
		// The content view is looked up again rather than reusing lightSpi, so the check reads the
		// row as it stands after the refresh.
		assertEquals("100%", text(((ViewGroup) repairs.findViewById(R.id.sail_repairs_content)).getChildAt(3), R.id.sail_repair_sail_health));
	}

	@Test
	public void helpOpensPageSevenFromEachScreen() {
		Race race = loadRace("skipper", "sail2012", "leg_2");
		Shop shop = openShop(race);
		shopRow(shop, "Repair Kit").findViewById(R.id.shop_item_use_button).performClick();
		// The repair and credit intents are captured from the shop, so those screens open with the
		// extras the shop supplies.
		Intent repairs = shadowOf(shop).getNextStartedActivity();
		shop.findViewById(R.id.shop_to_creditshop).performClick();
		Intent credits = shadowOf(shop).getNextStartedActivity();

		Activity[] screens = {
			shop,
			Robolectric.buildActivity(SailRepairs.class, repairs).setup().get(),
			Robolectric.buildActivity(AddCredits.class, credits).setup().get(),
		};
		// Each of the three screens must handle the help item and open HelpFile at page 7.
		for (Activity screen : screens) {
			assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_help));
			Intent help = shadowOf(screen).getNextStartedActivity();
			assertEquals(HelpFile.class.getName(), help.getComponent().getClassName());
			assertEquals(7, help.getIntExtra("PAGE", 0));
		}
	}
}
