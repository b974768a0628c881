package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/**
 * Delivers a LoginThread2 result and the username that was tried to handleLoginResult on the
 * handler's thread.
 */
final class LoginCompleteTask implements Runnable {
    final LoginThread2 task;

    private final AuthState response;

    private final String username;

    LoginCompleteTask(final LoginThread2 task, final AuthState response,
            final String username) {
        this.task = task;
        this.response = response;
        this.username = username;
    }

    public final void run() {
        task.login.handleLoginResult(response, username);
    }
}
