package com.zenmevik.android.vorg20112012.billing;

/**
 * State of an order as the store's signed data gives it; the ordinal is the store's number.
 */
public enum PurchaseState {
	PURCHASED,
	CANCELED,
	REFUNDED;

	/**
	 * The state for the store's number; numbers it does not know give CANCELED, which counts
	 * for nothing.
	 */
	public static PurchaseState valueOf(int index) {
		PurchaseState[] values = values();
		if (index < 0 || index >= values.length) {
			return CANCELED;
		}
		return values[index];
	}
}
