/*
 * Runnable that calls relayout on the SailGallery it was built with, so a relayout can be queued
 * rather than run inline.
 */
package com.zenmevik.android.vorg20112012.gallery;

final class GalleryRelayoutRunnable implements Runnable {
    final SailGallery gallery;

    GalleryRelayoutRunnable(SailGallery self) {
        gallery = self;
    }

    public final void run() {
        gallery.relayout();
    }
}
