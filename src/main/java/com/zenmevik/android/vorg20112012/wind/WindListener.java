package com.zenmevik.android.vorg20112012.wind;

import android.graphics.Point;

/**
 * WindManager.updateTile calls this with the 30-degree area and scale factor it has just stored.
 */
public interface WindListener {
    
    /**
     * Called when new wind data is available for the specified location.
     */
    public void onWindChanged(Point topLeft, Point bottomRight, int level);
    
}
