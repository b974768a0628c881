/*
 * Drives the credit shop under Robolectric: opening AddCredits from the Shop, a buy the store
 * interface answers as cancelled, a store without billing support, store broadcasts fed through
 * BillingReceiver into BillingService, Security's check against the local GameServer, and
 * PurchaseDatabase counting. BillingService and ResponseHandler keep static state, so setUp clears
 * it and tearDown restores the billing-supported flag, letting tests run in any order. deliver is
 * the path by which a store answer reaches the app, and ownedQuantity reads what was stored.
 */
package com.zenmevik.android.vorg20112012.billing;

import static com.zenmevik.android.vorg20112012.ShopTest.await;
import static com.zenmevik.android.vorg20112012.ShopTest.awaitToast;
import static com.zenmevik.android.vorg20112012.ShopTest.loadRace;
import static com.zenmevik.android.vorg20112012.ShopTest.openShop;
import static com.zenmevik.android.vorg20112012.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.IMarketBillingService;
import com.zenmevik.android.vorg20112012.R;
import com.zenmevik.android.vorg20112012.Shop;
import com.zenmevik.android.vorg20112012.model.Race;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** The credit shop with the store stand-in, and the purchase check against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * The one product every order here carries; orderData writes it and the quantity checks count
	 * rows under it.
	 */
	private static final String PACK_1000 = "com.zenmevik.vorg2011_2012.credit_pack_cr_1000";

	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = com.zenmevik.android.vorg20112012.ShopTest.startStandIn();
		// These static fields outlive a test; left filled, the restore id read in the first test
		// could belong to an earlier test's request.
		BillingService.billingService = null;
		BillingService.pendingRequests.clear();
		BillingService.requestHandlers.clear();
		ResponseHandler.unregister();
	}

	@After
	public void tearDown() {
		// The flag is static in the store interface, so a test that turned billing off would leave
		// it off for every later test.
		IMarketBillingService.Stub.setBillingSupported(true);
		com.zenmevik.android.vorg20112012.ShopTest.stopStandIn(server);
	}

	/** The intent the Shop's Add Credits button gives. */
	private static Intent creditShopIntent(Shop shop) {
		shop.findViewById(R.id.shop_to_creditshop).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(AddCredits.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Signed order data as the store sends it with PURCHASE_STATE_CHANGED. */
	private static String orderData(long nonce, String orderId) {
		// Only nonce and order id vary; Security accepts the data only for a nonce it generated
		// and an order the server has marked paid.
		return "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n-" + orderId + "\",\"orderId\":\"" + orderId
				+ "\",\"packageName\":\"com.zenmevik.android.vorg20112012\",\"productId\":\"" + PACK_1000
				+ "\",\"purchaseTime\":1325376000000,\"purchaseState\":0,\"developerPayload\":\"boat\"}]}";
	}

	/** A store broadcast, through the receiver, into BillingService as the system would start it. */
	private static void deliver(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared first so the service start read below is the one this broadcast caused.
		shadowOf(app).clearStartedServices();
		new BillingReceiver().onReceive(app, broadcast);
		Intent command = shadowOf(app).getNextStartedService();
		assertEquals(BillingService.class.getName(), command.getComponent().getClassName());
		// The service is started by hand with the receiver's intent; idling the main looper then
		// runs the work it posted, so callers can assert as soon as deliver returns.
		Robolectric.buildService(BillingService.class, command).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads column 0 as product id and column 1 as quantity, keeping the last matching row; a
	 * product with no row gives 0.
	 */
	private static int ownedQuantity(String productId) {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		Cursor cursor = db.queryOwnedItems();
		int quantity = 0;
		while (cursor.moveToNext()) {
			if (productId.equals(cursor.getString(0))) {
				quantity = cursor.getInt(1);
			}
		}
		cursor.close();
		db.close();
		return quantity;
	}

	@Test
	public void creditShopShowsPacksBuyIsUnpaidAndRestoreRunsOnce() {
		Intent intent = creditShopIntent(openShop(loadRace("skipper", "sail2012", "leg_2")));
		ActivityController<AddCredits> controller = Robolectric.buildActivity(AddCredits.class, intent).setup();
		AddCredits credits = controller.get();
		ViewGroup packs = (ViewGroup) credits.findViewById(R.id.addcredits_content);
		assertEquals(4, packs.getChildCount());
		assertEquals("10750 credits", text(packs.getChildAt(3), R.id.creditpack_name));
		awaitToast(credits.getString(R.string.restoring_transactions));

		// The store interface answers a purchase request as user-cancelled with no purchase
		// intent, so nothing is started or recorded.
		packs.getChildAt(0).findViewById(R.id.creditpack_buy_button).performClick();
		awaitToast("No credits bought.");
		assertNull(shadowOf(credits).getNextStartedActivity());
		assertEquals(0, ownedQuantity(PACK_1000));

		// The store answers the restore request; the next visit does not restore again.
		long restoreId = (Long) BillingService.requestHandlers.keySet().iterator().next();
		deliver(new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", restoreId).putExtra("response_code", 0));
		controller.pause().stop().destroy();
		// Resetting makes the zero below count only toasts from the second visit, which must not
		// restore again.
		ShadowToast.reset();
		Robolectric.buildActivity(AddCredits.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void billingNotSupportedShowsDialogWithLearnMore() {
		// With this off, the check-billing request answers billing unavailable, which brings up
		// the not-supported dialog.
		IMarketBillingService.Stub.setBillingSupported(false);
		Intent intent = creditShopIntent(openShop(loadRace("skipper", "sail2012", "leg_2")));
		AddCredits credits = Robolectric.buildActivity(AddCredits.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(credits.getString(R.string.billing_not_supported_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent learnMore = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, learnMore.getAction());
		assertEquals("http://sailinggame.example/help/billing/en/us", learnMore.getDataString());
	}

	@Test
	public void securityRefusesUnsignedUnknownNonceAndServerRefusedOrders() {
		// Only order-2 is paid, so each refusal below has one cause: no signature, nonce 42 that
		// Security never generated, or the unpaid order-1.
		server.markPaid("order-2", "skipper", 1000);
		assertNull(Security.verifyPurchase(orderData(Security.generateNonce(), "order-2"), null));
		assertNull(Security.verifyPurchase(orderData(42L, "order-2"), "signature"));
		// Not marked paid on the server: refused, even with a known nonce and a signature.
		assertNull(Security.verifyPurchase(orderData(Security.generateNonce(), "order-1"), "signature"));
		ArrayList verified = Security.verifyPurchase(orderData(Security.generateNonce(), "order-2"), "signature");
		assertEquals(1, verified.size());
		assertEquals("order-2", ((VerifiedPurchase) verified.get(0)).orderId);
	}

	@Test
	public void paidOrderIsRecordedConfirmedAndTheShopShowsTheCreditsOnReturn() {
		Shop shop = openShop(loadRace("skipper", "sail2012", "leg_2"));
		Intent intent = creditShopIntent(shop);
		server.markPaid("order-7", "skipper", 1000);

		deliver(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", orderData(Security.generateNonce(), "order-7"))
				.putExtra("inapp_signature", "signature"));
		// The verified order is stored once and a confirm-notifications request is queued for the
		// store.
		assertEquals(1, ownedQuantity(PACK_1000));
		assertTrue(BillingService.requestHandlers.values().iterator().next() instanceof ConfirmNotifications);

		// The Shop gets the credit shop's result with code 0 (RESULT_CANCELED) and no data; its
		// balance then reads 2000, including the 1000 credits the server's callback added for
		// order-7.
		shadowOf(shop).receiveResult(intent, 0, null);
		await(() -> "2000".equals(text(shop, R.id.shop_user_credits)));
	}

	@Test
	public void purchaseDatabaseCountsPurchasedOrdersPerProduct() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		// updatePurchase returns the product's count of purchased orders: a gives 1, b 2, b again
		// still 2 since an order id counts once, refunding a drops it to 1, and a cancelled order
		// of another product gives 0.
		assertEquals(1, db.updatePurchase("a", PACK_1000, PurchaseState.PURCHASED, 1L, null));
		assertEquals(2, db.updatePurchase("b", PACK_1000, PurchaseState.PURCHASED, 2L, null));
		assertEquals(2, db.updatePurchase("b", PACK_1000, PurchaseState.PURCHASED, 2L, null));
		assertEquals(1, db.updatePurchase("a", PACK_1000, PurchaseState.REFUNDED, 3L, null));
		assertEquals(0, db.updatePurchase("c", "other", PurchaseState.CANCELED, 4L, null));
		db.close();
		assertEquals(1, ownedQuantity(PACK_1000));
		assertEquals(0, ownedQuantity("other"));
	}
}
