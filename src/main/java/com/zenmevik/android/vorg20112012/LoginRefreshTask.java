package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.Session;

/**
 * Schedule a login refresh.
 */
final class LoginRefreshTask implements Runnable {
    /**
     * Parent activity.
     */
    final AutoLogin login;

    /**
     * @param login Parent activity, whose login this task runs again.
     */
    LoginRefreshTask(final AutoLogin login) {
        this.login = login;
    }

    @Override
    public final void run() {
        // The saved credentials are read when this runs, not when it was created, so the latest
        // stored values are used.
        login.loginWithCredentials(Session.getUsername(login),
                Session.getPassword(login));
    }
}
