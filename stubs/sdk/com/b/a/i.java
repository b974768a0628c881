// Stand-in for the other of the sign-in SDK's error types.
package com.b.a;

public class i extends Throwable {
	public i(String message) {
		super(message);
	}
}
