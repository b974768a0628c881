// Stand-in for one of the sign-in SDK's error types.
package com.b.a;

public class e extends Throwable {
	public e(String message) {
		super(message);
	}
}
