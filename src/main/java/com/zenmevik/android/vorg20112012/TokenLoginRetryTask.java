package com.zenmevik.android.vorg20112012;

/**
 * Task to retry the login with a Facebook token.
 */
final class TokenLoginRetryTask implements Runnable {
    /**
     * Parent activity.
     */
    final AutoLogin login;
    /**
     * Facebook token to login with.
     */
    private final String token;

    /**
     * Create a task.
     * @param login Parent activity.
     * @param token User's Facebook token
     */
    TokenLoginRetryTask(final AutoLogin login,
            final String token) {
        this.login = login;
        this.token = token;
    }

    /**
     * Retry the login.
     */
    public final void run() {
        // Retries by token; unlike LoginRetryTask, this task keeps no username or password.
        login.loginWithToken(token);
    }
}
