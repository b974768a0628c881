package com.zenmevik.android.vorg20112012;

/**
 * Task to retry the login.
 */
final class LoginRetryTask implements Runnable {
    /**
     * Parent activity.
     */
    final AutoLogin login;
    /**
     * Username to login with.
     */
    private final String username;
    /**
     * Password to login with.
     */
    private final String password;

    /**
     * Create a task.
     * @param login Parent activity.
     * @param username User's username
     * @param password User's password
     */
    LoginRetryTask(final AutoLogin login, final String username,
            final String password) {
        this.login = login;
        this.username = username;
        this.password = password;
    }

    /**
     * Retry the login.
     */
    public final void run() {
        // Retries with the username and password captured when the task was made; later changes to
        // the saved credentials do not affect this retry.
        login.loginWithCredentials(username, password);
    }
}
