/*
 * Runnable that calls setupCountrySpinner on its RegisterFacebook owner when run, so that setup
 * can be posted or deferred as a task.
 */
package com.zenmevik.android.vorg20112012;

final class RegisterSetupRunnable implements Runnable {

    final RegisterFacebook owner;

    RegisterSetupRunnable(RegisterFacebook owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setupCountrySpinner();
    }

}
