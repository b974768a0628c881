/*
 * Static bridge from the billing requests to the single registered PurchaseObserver. register
 * replaces any earlier observer, and every answer that arrives while none is registered is
 * silently dropped. Each read of the observer is synchronized on the class, so register and
 * unregister cannot race a dispatch.
 */
package com.zenmevik.android.vorg20112012.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the store's answers to the credit shop's observer, if one is registered.
 */
final class ResponseHandler {
	private static PurchaseObserver purchaseObserver;

	static synchronized void register(PurchaseObserver observer) {
		purchaseObserver = observer;
	}

	static synchronized void unregister() {
		purchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (purchaseObserver != null) {
			purchaseObserver.onBillingSupported(supported);
		}
	}

	static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		if (purchaseObserver != null) {
			purchaseObserver.startBuyPageActivity(pendingIntent, intent);
		}
	}

	/**
	 * A verified order: it goes into the purchase database, then to the observer.
	 */
	static void purchaseResponse(Context context, PurchaseState purchaseState, String productId,
			String orderId, long purchaseTime, String developerPayload) {
		// The database write runs outside the class lock, so the order is stored even when no
		// observer is registered, and a slow write does not block other dispatches.
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(orderId, productId, purchaseState, purchaseTime, developerPayload);
		db.close();
		synchronized (ResponseHandler.class) {
			if (purchaseObserver != null) {
				purchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
			}
		}
	}

	/**
	 * The overload is chosen by the request's static type; the context argument is not read in
	 * either overload.
	 */
	static synchronized void responseCodeReceived(Context context, RequestPurchase request, ResponseCode responseCode) {
		if (purchaseObserver != null) {
			purchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(Context context, RestoreTransactions request, ResponseCode responseCode) {
		if (purchaseObserver != null) {
			purchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}
}
