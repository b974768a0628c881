package com.zenmevik.android.vorg20112012.service;

import android.os.Binder;

/**
 * Binder handed out by UpdateService.onBind.
 */
final class UpdateServiceBinder extends Binder {
    /**
     * Service this binder belongs to.
     */
    final UpdateService service;

    UpdateServiceBinder(final UpdateService service) {
        this.service = service;
    }
}
