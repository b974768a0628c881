/*
 * Click handler that resets the map to its default info display and then triggers a full redraw.
 */
package com.zenmevik.android.vorg20112012;

import android.view.View;

final class HeadingCancelListener implements View.OnClickListener {
    final Map map;

    HeadingCancelListener(Map map) {
        this.map = map;
    }

    @Override
    public final void onClick(View v) {
        // Update the map
        this.map.showDefaultInfo();
        // Reached through the static Map.mapController, not through the map instance this listener
        // holds.
        Map.mapController.requestFullRedraw();
    }
}
