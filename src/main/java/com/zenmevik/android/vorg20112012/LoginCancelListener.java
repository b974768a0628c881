package com.zenmevik.android.vorg20112012;

import android.content.DialogInterface;

/**
 * User cancelled the login dialog - finish up the activity.
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Parent activity.
     */
    final AutoLogin login;

    /**
     * Create the cancel handler.
     * @param login The parent activity
     */
    LoginCancelListener(final AutoLogin login) {
        this.login = login;
    }

    /**
     * Close the login form.
     * @param dialog The dialog which is cancelling
     */
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog ends the whole activity, not just the dialog.
        login.finish();
    }
}
