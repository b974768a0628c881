package com.zenmevik.android.vorg20112012;

/**
 * Task to retry the login.
 */
final class LoginSingleRetryTask implements Runnable {
    /**
     * Parent activity.
     */
    final AutoLogin login;
    /**
     * Username to login with.
     */
    private final String username;

    /**
     * Create a task.
     * @param login Parent activity.
     * @param username User's username
     */
    LoginSingleRetryTask(final AutoLogin login,
            final String username) {
        this.login = login;
        this.username = username;
    }

    /**
     * Retry the login.
     */
    public final void run() {
        // Retries by token with only the username; unlike LoginRetryTask, this task keeps no
        // password.
        login.loginWithToken(username);
    }
}
