/*
 * Single-method callback that answers a yes-or-no availability query.
 */
package com.zenmevik.android.vorg20112012.gallery;

public interface OnCheckListener {

    public boolean isAvailable();
}
