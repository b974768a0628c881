/*
 * Performs a blocking login call off the caller's thread. It then hands the outcome, with the same
 * username and password, to autoLogin's handler as a LoginResultTask, so the result is dealt with
 * on whatever thread that handler serves.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;
import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class AutoLoginWorkerThread extends Thread {
    final AutoLogin autoLogin;
    private final String username;
    private final String password;

    AutoLoginWorkerThread(AutoLogin autoLogin, String username, String password) {
        this.autoLogin = autoLogin;
        this.username = username;
        this.password = password;
    }

    /**
     * Blocks for the whole server call, retrying up to REQUEST_ATTEMPTS times. If login throws,
     * run ends before the post and no result task is queued.
     */
    @Override
    public final void run() {
        // Send off login request to the server
        AuthState result = RaceServerApi.login(this.username, this.password, RaceServerApi.REQUEST_ATTEMPTS);

        // Hand the result back through the handler
        autoLogin.handler.post(new LoginResultTask(this, result, this.username, this.password));
    }
}
