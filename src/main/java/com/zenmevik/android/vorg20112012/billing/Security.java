package com.zenmevik.android.vorg20112012.billing;

import android.util.Log;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The purchase check. The store's signed order data counts only when data and signature are
 * there, its nonce is one this app asked with, and the game server, which holds the store's key
 * and credits the account, answers OK for every order in it. On any doubt nothing is verified.
 */
final class Security {
	private static final String TAG = "Security";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Nonces of requests whose orders have not come back yet.
	 */
	private static final HashSet knownNonces = new HashSet();

	static long generateNonce() {
		long nonce = RANDOM.nextLong();
		synchronized (knownNonces) {
			knownNonces.add(Long.valueOf(nonce));
		}
		return nonce;
	}

	static void removeNonce(long nonce) {
		synchronized (knownNonces) {
			knownNonces.remove(Long.valueOf(nonce));
		}
	}

	static boolean isNonceKnown(long nonce) {
		synchronized (knownNonces) {
			return knownNonces.contains(Long.valueOf(nonce));
		}
	}

	/**
	 * @return the verified orders, or null when nothing is verified.
	 */
	static ArrayList verifyPurchase(String signedData, String signature) {
		if (signedData == null || signedData.length() == 0 || signature == null || signature.length() == 0) {
			Log.w(TAG, "unsigned purchase data");
			return null;
		}

		ArrayList purchases = new ArrayList();
		try {
			JSONObject json = new JSONObject(signedData);
			long nonce = json.getLong("nonce");
			if (!isNonceKnown(nonce)) {
				Log.w(TAG, "unknown nonce: " + nonce);
				return null;
			}
			// A nonce answers one request: the same data is not taken twice.
			removeNonce(nonce);

			JSONArray orders = json.optJSONArray("orders");
			int count = orders == null ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				JSONObject order = orders.getJSONObject(i);
				String orderId = order.getString("orderId");
				// The server answers OK with the account's balance; no answer and NO are below
				// RESULT_OK.
				if (RaceServerApi.verifyPurchase(signedData, signature, orderId) < RaceServerApi.RESULT_OK) {
					Log.w(TAG, "server refused order " + orderId);
					return null;
				}
				purchases.add(new VerifiedPurchase(
						PurchaseState.valueOf(order.getInt("purchaseState")),
						order.has("notificationId") ? order.getString("notificationId") : null,
						order.getString("productId"),
						orderId,
						order.getLong("purchaseTime"),
						order.optString("developerPayload", null)));
			}
		} catch (JSONException e) {
			Log.w(TAG, "bad purchase data: " + e);
			return null;
		}
		return purchases;
	}
}
