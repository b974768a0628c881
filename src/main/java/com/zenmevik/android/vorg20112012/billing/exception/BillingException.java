/*
 * Checked exception for billing failures, created either without detail or with a message.
 */
package com.zenmevik.android.vorg20112012.billing.exception;

public final class BillingException extends Exception {

	private static final long serialVersionUID = 1L;

	public BillingException() {
	}

	public BillingException(String message) {
		super(message);
	}

}
