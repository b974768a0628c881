/*
 * Runnable that calls SailGallery.access$000 on its gallery and then selectionChanged, in that
 * order.
 */
package com.zenmevik.android.vorg20112012.gallery;

final class GalleryUpdateRunnable implements Runnable {
    final SailGallery gallery;

    GalleryUpdateRunnable(SailGallery self) {
        gallery = self;
    }

    public final void run() {
        SailGallery.access$000(gallery);
        gallery.selectionChanged();
    }
}
