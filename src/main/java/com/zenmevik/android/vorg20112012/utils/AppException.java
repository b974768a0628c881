/*
 * Checked exception with an optional message and a fixed serialization version.
 */
package com.zenmevik.android.vorg20112012.utils;

public final class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException() {
	}

	public AppException(String message) {
		super(message);
	}
}
