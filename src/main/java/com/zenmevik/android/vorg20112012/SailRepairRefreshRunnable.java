/*
 * Posted by SailRepairRefreshThread after its fetch; rebuilds the repair list by passing the
 * owner's current user to populateRepairs.
 */
package com.zenmevik.android.vorg20112012;

final class SailRepairRefreshRunnable implements Runnable {

    final SailRepairRefreshThread thread;

    SailRepairRefreshRunnable(SailRepairRefreshThread thread) {
        this.thread = thread;
    }

    public final void run() {
        thread.owner.populateRepairs(thread.owner.user);
    }

}
