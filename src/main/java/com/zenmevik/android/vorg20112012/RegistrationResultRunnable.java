package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/** Object to do the callback part of the facebook registration process */
final class RegistrationResultRunnable implements Runnable {

    final FacebookRegistrationThread thread;
    private final AuthState result;
    private final String token;

    RegistrationResultRunnable(FacebookRegistrationThread thread, AuthState result, String token) {
        this.thread = thread;
        this.result = result;
        this.token = token;
    }

    public final void run() {
        // This runs after FacebookRegistrationThread posts it, and passes the server result and the
        // token that was tried to the owner.
        thread.owner.handleRegistrationResult(result, token);
    }

}
