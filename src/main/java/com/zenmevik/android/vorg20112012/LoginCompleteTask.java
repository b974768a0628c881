package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/**
 * Delivers an AutoLoginTokenThread result and the token that was tried to handleLoginResult on the
 * handler's thread.
 */
final class LoginCompleteTask implements Runnable {
    final AutoLoginTokenThread task;

    private final AuthState response;

    private final String token;

    LoginCompleteTask(final AutoLoginTokenThread task, final AuthState response,
            final String token) {
        this.task = task;
        this.response = response;
        this.token = token;
    }

    public final void run() {
        task.login.handleLoginResult(response, token);
    }
}
