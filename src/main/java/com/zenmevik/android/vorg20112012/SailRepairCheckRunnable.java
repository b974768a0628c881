/*
 * Posted to the handler thread after a sail repair check finishes, and asks the SailRepairs owner
 * to refresh its sails. The success flag passed in is stored, but refreshSails is called whatever
 * its value.
 */
package com.zenmevik.android.vorg20112012;

final class SailRepairCheckRunnable implements Runnable {

    final SailRepairCheckThread thread;
    private final boolean success;

    SailRepairCheckRunnable(SailRepairCheckThread thread, boolean success) {
        this.thread = thread;
        this.success = success;
    }

    public final void run() {
        thread.owner.refreshSails();
    }

}
