/*
 * Runnable that, when run, cancels the OkCancelDialog given at construction, so a cancel step can
 * be passed wherever a Runnable is taken.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

final class CancelRunnable implements Runnable {

    final SailRepairs owner;
    private final OkCancelDialog dialog;

    CancelRunnable(SailRepairs owner, OkCancelDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void run() {
        dialog.cancel();
    }

}
