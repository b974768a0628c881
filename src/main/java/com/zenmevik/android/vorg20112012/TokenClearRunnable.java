package com.zenmevik.android.vorg20112012;

/**
 * Clear on the failed token auto-login dialog: only forwards to autoLogin.goToLogin on whatever
 * thread runs it.
 */
final class TokenClearRunnable implements Runnable {
    final AutoLogin autoLogin;

    TokenClearRunnable(AutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public final void run() {
        this.autoLogin.goToLogin();
    }
}
