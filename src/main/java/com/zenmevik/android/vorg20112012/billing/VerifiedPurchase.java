/*
 * Immutable record that Security.verifyPurchase builds for each order after the server accepts it.
 * notificationId is null when the order has none, and developerPayload is null when the data
 * carries no payload.
 */
package com.zenmevik.android.vorg20112012.billing;

/**
 * One order of the store's signed data that Security has verified.
 */
final class VerifiedPurchase {
	/**
	 * A store number that PurchaseState does not know arrives here as CANCELED.
	 */
	final PurchaseState purchaseState;
	final String notificationId;
	final String productId;
	final String orderId;
	final long purchaseTime;
	final String developerPayload;

	VerifiedPurchase(PurchaseState purchaseState, String notificationId, String productId,
			String orderId, long purchaseTime, String developerPayload) {
		this.purchaseState = purchaseState;
		this.notificationId = notificationId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
