package com.zenmevik.android.vorg20112012;

import android.os.Handler;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Thread that tries to get to the central server and login.
 */
final class LoginThread2 extends Thread {

    final AutoLogin login;

    private final String username;

    LoginThread2(final AutoLogin login, final String username) {
        super();
        this.login = login;
        this.username = username;
    }

    public final void run() {
        final RaceServerApi api = new RaceServerApi();
        // Logs in with the username alone, passing null for the other two arguments; this call
        // runs on the worker thread.
        final AuthState reply = api.facebookLogin(username, null, null);
        final Handler handler = login.handler;
        final LoginCompleteTask loginComplete = new LoginCompleteTask(this, reply, username);
        // The result goes back through the activity's handler so handleLoginResult runs on the
        // handler's thread.
        handler.post(loginComplete);
    }
}
