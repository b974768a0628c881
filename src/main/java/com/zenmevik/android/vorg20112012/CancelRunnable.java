package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

final class CancelRunnable implements Runnable {

    final SailRepairs owner;
    private final OkCancelDialog task;

    CancelRunnable(SailRepairs owner, OkCancelDialog task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        // This cancels the dialog given at construction. As a Runnable it can be posted and run
        // later.
        task.cancel();
    }

}
