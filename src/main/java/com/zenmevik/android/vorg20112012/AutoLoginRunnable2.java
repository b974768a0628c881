package com.zenmevik.android.vorg20112012;

/**
 * Runnable that only forwards to autoLogin.goToLogin on whatever thread runs it.
 */
final class AutoLoginRunnable2 implements Runnable {
    final AutoLogin autoLogin;

    AutoLoginRunnable2(AutoLogin autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public final void run() {
        this.autoLogin.goToLogin();
    }
}
