/*
 * Handler that is also its own Runnable. While the CoverAdapterView's dataChanged flag is set it
 * reposts itself. Once the flag is clear it calls CoverAdapterView.access$200 on the view.
 */
package com.zenmevik.android.vorg20112012.gallery;

import android.os.Handler;

final class LayoutHandler extends Handler implements Runnable {
    final CoverAdapterView gallery;

    private LayoutHandler(CoverAdapterView self) {
        gallery = self;
    }

    /* synthetic */ LayoutHandler(CoverAdapterView self, byte b) {
        this(self);
    }

    public final void run() {
        if (gallery.dataChanged) {
            post(this);
        } else {
            CoverAdapterView.access$200(gallery);
        }
    }
}
