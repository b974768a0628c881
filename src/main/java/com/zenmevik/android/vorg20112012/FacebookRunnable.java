package com.zenmevik.android.vorg20112012;

final class FacebookRunnable implements Runnable {

    final RegisterFacebook owner;

    FacebookRunnable(RegisterFacebook owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // This only delegates to the owner; any threading rules are those of whoever runs this
        // Runnable.
        owner.setupCountrySpinner();
    }

}
