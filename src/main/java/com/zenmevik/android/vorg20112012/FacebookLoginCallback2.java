package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/** Object to do the callback part of the facebook login process */
final class FacebookLoginCallback2 implements Runnable {

    final FacebookLoginThread thread;
    private final AuthState result;
    private final String accountName;

    FacebookLoginCallback2(FacebookLoginThread thread, AuthState result, String accountName) {
        this.thread = thread;
        this.result = result;
        this.accountName = accountName;
    }

    public final void run() {
        // This runs after FacebookLoginThread posts it, and passes the server result and the
        // account that was tried to the owner.
        thread.owner.handleRegistrationResult(result, accountName);
    }

}
