/*
 * Callback with no arguments, invoked to report that a selection changed.
 */
package com.zenmevik.android.vorg20112012.gallery;

public interface OnEventListener {
    public void onSelectionChanged();
}
