package com.zenmevik.android.vorg20112012.gallery;

import android.view.View;

/**
 * Selection callbacks from the cover gallery. Neither callback returns a value.
 */
public interface OnCoverSelectListener {

    /**
     * Notified when the selection is cleared.
     */
    public void onSelectionCleared();

    /**
     * Notified when a cover has been selected.
     *
     * @param v The view of the selected cover.
     * @param position The position of the selected cover.
     */
    public void onCoverSelected(View v, int position);
}
