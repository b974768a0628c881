// Stand-in for one of the sign-in SDK's error types.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
