package com.zenmevik.android.vorg20112012;

final class SailRepairRefreshRunnable implements Runnable {

    final SailRepairRefreshThread thread;

    SailRepairRefreshRunnable(SailRepairRefreshThread thread) {
        this.thread = thread;
    }

    public final void run() {
        SailRepairs refresh = thread.owner;
        SailRepairs repair = thread.owner;
        // This rebuilds the offer list for owner.user once the fetch has finished, whatever its
        // outcome.
        refresh.populateRepairs(repair.user);
    }

}
