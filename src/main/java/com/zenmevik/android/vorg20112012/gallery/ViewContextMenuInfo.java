package com.zenmevik.android.vorg20112012.gallery;

import android.view.ContextMenu;
import android.view.View;

/**
 * Extra menu information provided to the
 * {@link android.view.View.OnCreateContextMenuListener#onCreateContextMenu(ContextMenu, View, ContextMenu.ContextMenuInfo) }
 * callback when a context menu is brought up for this AdapterView.
 *
 */
public final class ViewContextMenuInfo implements ContextMenu.ContextMenuInfo {

    /**
     * Creates a new Gallery context menu info.
     *
     * @param targetView The view for which the context menu is being
     *            displayed.
     * @param position The position of the view in the adapter.
     * @param id The row id of the item for which the context menu is being
     *            displayed.
     */
    public ViewContextMenuInfo(View targetView, int position, long id) {
        this.targetView = targetView;
        this.position = position;
        this.itemId = id;
    }

    /**
     * The child view for which the context menu is being displayed. This
     * will be one of the children of this AdapterView.
     */
    public View targetView;

    /**
     * The position in the adapter for which the context menu is being
     * displayed.
     */
    public int position;

    /**
     * The row id of the item for which the context menu is being displayed.
     */
    public long itemId;
}
