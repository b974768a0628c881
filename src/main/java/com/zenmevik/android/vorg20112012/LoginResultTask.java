package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.AuthState;

/**
 * Task to handle result of the login thread.
 */
final class LoginResultTask implements Runnable {
    /**
     * Parent auto login thread.
     */
    final AutoLoginWorkerThread task;
    /**
     * Server's response.
     */
    private final AuthState response;
    /**
     * Username we tried to login with.
     */
    private final String username;
    /**
     * Password we tried to login with.
     */
    private final String password;

    /**
     * Setup the task.
     * @param task Parent auto login task.
     * @param response Server's response.
     * @param username Username used for the login attempt.
     * @param password Password used for the login attempt.
     */
    LoginResultTask(final AutoLoginWorkerThread task,
            final AuthState response, final String username,
            final String password) {
        // The username and password are captured at attempt time. The result handler gets exactly
        // the values that were sent, whatever changes afterwards.
        this.task = task;
        this.response = response;
        this.username = username;
        this.password = password;
    }

    /**
     * Handle the result of the login.
     */
    public final void run() {
        // The response is passed on together with the credentials that produced it. The activity
        // is reached through the parent thread, on whichever thread this task was posted to.
        task.autoLogin.handleLoginResultWithPassword(response, username, password);
    }
}
