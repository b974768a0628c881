package com.zenmevik.android.vorg20112012;

final class SailRepairCheckRunnable implements Runnable {

    // Variables and Fields
    final SailRepairCheckThread thread;
    private final boolean success;

    // Constructor
    SailRepairCheckRunnable(SailRepairCheckThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    // Method
    public final void run() {
        SailRepairs repair = thread.owner;
        boolean success = this.success;
        // The owner is refreshed whether or not the fetch reported success; success is not passed
        // on.
        repair.refreshSails();
    }

}
