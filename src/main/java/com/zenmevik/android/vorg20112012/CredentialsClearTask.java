package com.zenmevik.android.vorg20112012;

/**
 * Clear on the failed password auto-login dialog: start the login on the parent screen.
 */
final class CredentialsClearTask implements Runnable {
    /**
     * Parent login screen.
     */
    final AutoLogin login;

    /**
     * Setup the delayed task.
     * @param login Parent login screen
     */
    CredentialsClearTask(final AutoLogin login) {
        this.login = login;
    }

    @Override
    public final void run() {
        // Only starts the login flow on the parent screen; the task holds no other state.
        login.goToLogin();
    }
}
