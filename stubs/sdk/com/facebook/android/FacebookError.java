// Stand-in for the other of the sign-in SDK's error types.
package com.facebook.android;

public class FacebookError extends Throwable {
	public FacebookError(String message) {
		super(message);
	}
}
