/*
 * Animates SailGallery scrolling with a Scroller. scrollBy and fling start the scroller and post
 * this runnable. Each run reads the new scroller position and moves the gallery by the difference
 * from the last position. It reposts itself until the scroller finishes or the gallery sets
 * shouldStopFling, then snaps the gallery with scrollIntoSlots.
 */
package com.zenmevik.android.vorg20112012.gallery;

import android.widget.Scroller;

final class GalleryFlingRunnable implements Runnable {
    final SailGallery gallery;
    private int lastScrollX;
    Scroller scroller;

    public GalleryFlingRunnable(SailGallery self) {
        gallery = self;
        scroller = new Scroller(self.getContext());
    }

    private void finishScroll(boolean scrollIntoSlots) {
        scroller.forceFinished(true);
        if (scrollIntoSlots) {
            gallery.scrollIntoSlots();
        }
    }

    private void cancelPending() {
        gallery.removeCallbacks(this);
    }

    public final void stop() {
        gallery.removeCallbacks(this);
        finishScroll(false);
    }

    public final void scrollBy(int dx) {
        if (dx != 0) {
            cancelPending();

            // The scroll runs from 0 to -dx, so run's delta of lastScrollX - x adds up to +dx. For
            // example, dx 30 ends at x -30, a total of 30.
            lastScrollX = 0;
            scroller.startScroll(0, 0, -dx, 0, gallery.animationDuration);
            gallery.post(this);
        }
    }

    public final void fling(int velocityX) {
        int initialX;

        if (velocityX != 0) {
            cancelPending();
            // A negative velocity starts at Integer.MAX_VALUE so the scroller can decrease x
            // inside its bounds of 0 to Integer.MAX_VALUE. A positive velocity starts at 0.
            if (velocityX < 0) {
                initialX = Integer.MAX_VALUE;
            } else {
                initialX = 0;
            }
            lastScrollX = initialX;
            scroller.fling(initialX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            gallery.post(this);
        }
    }

    public final void run() {
        boolean keepGoing;
        int delta;

        // With no items there is nothing to move, so the scroll stops and the gallery snaps at
        // once.
        if (gallery.itemCount == 0) {
            finishScroll(true);
            return;
        }
        SailGallery.access$300(gallery);
        Scroller scroller = this.scroller;
        keepGoing = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        delta = lastScrollX - x;
        // A positive delta records the first visible position as downTouchPosition, and any other
        // delta records the last visible one.
        if (delta > 0) {
            gallery.downTouchPosition = gallery.firstPosition;
            // Each frame is capped at one less than the inner width. For example, width 480 with
            // 10 padding on each side caps the move at 459.
            delta = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1, delta);
        } else {
            gallery.downTouchPosition = (gallery.getChildCount() - 1) + gallery.firstPosition;
            delta = Math.max(-(gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1), delta);
        }
        gallery.trackMotionScroll(delta);
        if (keepGoing && !gallery.shouldStopFling) {
            lastScrollX = x;
            gallery.post(this);
            return;
        }
        finishScroll(true);
    }
}
