/*
 * Keeps a CoverAdapterView in step with its adapter's data. onChanged records the old and new item
 * counts, then either restores the state saved at invalidation or remembers the current sync
 * state. onInvalidated clears every selection field, first saving the view's state for stable-id
 * adapters. Both paths mark the data as changed, check focus and request a layout, so the rebuild
 * happens on the next layout pass.
 */
package com.zenmevik.android.vorg20112012.gallery;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataSetObserver extends DataSetObserver {
    final CoverAdapterView gallery;
    /**
     * Set only by onInvalidated, and held until a later onChanged restores it.
     */
    private Parcelable savedState = null;

    AdapterDataSetObserver(CoverAdapterView self) {
        gallery = self;
    }

    private void clearSavedState() {
        savedState = null;
    }

    public final void onChanged() {
        gallery.dataChanged = true;
        gallery.oldItemCount = gallery.itemCount;
        gallery.itemCount = gallery.getAdapter().getCount();
        // State is restored only when a stable-id adapter goes from empty to non-empty. For
        // example, counts 0 then 5 restore it, while counts 3 then 5 resync instead.
        if (gallery.getAdapter().hasStableIds() && savedState != null && gallery.oldItemCount == 0 && gallery.itemCount > 0) {
            gallery.onRestoreInstanceState(savedState);
            savedState = null;
        } else {
            gallery.rememberSyncState();
        }
        gallery.checkFocus();
        gallery.requestLayout();
    }

    public final void onInvalidated() {
        gallery.dataChanged = true;
        if (gallery.getAdapter().hasStableIds()) {
            savedState = gallery.onSaveInstanceState();
        }
        gallery.oldItemCount = gallery.itemCount;
        gallery.itemCount = 0;
        gallery.selectedPosition = -1;
        gallery.selectedRowId = Long.MIN_VALUE;
        gallery.nextSelectedPosition = -1;
        gallery.nextSelectedRowId = Long.MIN_VALUE;
        gallery.needSync = false;
        gallery.checkSelectionChanged();
        gallery.checkFocus();
        gallery.requestLayout();
    }
}
