/*
 * Receives the store's answers through ResponseHandler and turns them into work on the AddCredits
 * activity. UI steps are posted to the handler given at construction: the billing-supported
 * result, a recorded order and a failed purchase toast. startBuyPageActivity and the preference
 * write on a restore run on the caller's thread. A supported check leads to
 * restoreTransactionsIfNeeded, a recorded order to startBackgroundTask, and a successful restore
 * sets the database-initialized flag.
 */
package com.zenmevik.android.vorg20112012.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

/**
 * The credit shop's side of the store's answers; each is handled on the UI thread.
 */
final class PurchaseObserver {
	private static final String TAG = "PurchaseObserver";

	final AddCredits activity;
	private final Handler handler;

	PurchaseObserver(AddCredits activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void onBillingSupported(final boolean supported) {
		handler.post(new Runnable() {
			public void run() {
				if (supported) {
					activity.restoreTransactionsIfNeeded();
				} else {
					activity.showDialog(AddCredits.DIALOG_BILLING_NOT_SUPPORTED);
				}
			}
		});
	}

	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			// The fill-in intent, flag mask, flag values and extra flags add nothing, so the buy
			// page starts as the store built it.
			activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "cannot start the buy page: " + e);
		}
	}

	/**
	 * A verified order was recorded; the game server has credited it, so only the owned
	 * products are reloaded here.
	 */
	void postPurchaseStateChange(final PurchaseState purchaseState, final String productId,
			final int quantity, long purchaseTime, String developerPayload) {
		handler.post(new Runnable() {
			public void run() {
				Log.i(TAG, productId + ": " + purchaseState + ", " + quantity);
				activity.startBackgroundTask();
			}
		});
	}

	void onRequestPurchaseResponse(RequestPurchase request, final ResponseCode responseCode) {
		Log.i(TAG, request.productId + ": " + responseCode);
		// Any code other than RESULT_OK shows the toast, including a user cancel or an unavailable
		// item.
		if (responseCode != ResponseCode.RESULT_OK) {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(activity, "No credits bought.", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
		if (responseCode == ResponseCode.RESULT_OK) {
			// Only a RESULT_OK restore writes the flag; any other code leaves the stored value as
			// it was.
			activity.getPreferences(AddCredits.MODE_PRIVATE).edit().putBoolean(AddCredits.PREF_DB_INITIALIZED, true).commit();
		}
	}
}
