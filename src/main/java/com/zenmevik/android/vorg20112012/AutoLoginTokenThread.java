package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Thread that tries to get to the central server and login with the stored Facebook token.
 */
final class AutoLoginTokenThread extends Thread {

    final AutoLogin login;

    private final String token;

    AutoLoginTokenThread(final AutoLogin login, final String token) {
        super();
        this.login = login;
        this.token = token;
    }

    public final void run() {
        // Logs in with the token alone, passing null for the other two arguments; this call
        // runs on the worker thread.
        final AuthState reply = RaceServerApi.facebookLogin(token, null, null);
        // The result goes back through the activity's handler so handleLoginResult runs on the
        // handler's thread.
        login.handler.post(new LoginCompleteTask(this, reply, token));
    }
}
