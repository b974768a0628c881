package com.zenmevik.android.vorg20112012.service;

import java.util.TimerTask;

/**
 * Runs one polling pass of UpdateService on the timer's thread.
 */
final class UpdateTimerTask extends TimerTask {
    /**
     * Service to poll for.
     */
    final UpdateService service;

    UpdateTimerTask(final UpdateService service) {
        this.service = service;
    }

    public final void run() {
        service.runUpdate();
    }
}
