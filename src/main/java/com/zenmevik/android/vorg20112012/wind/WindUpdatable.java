/*
 * Callback that WindDisplayer.onWindChanged runs, with no arguments, when wind data changes.
 */
package com.zenmevik.android.vorg20112012.wind;

public interface WindUpdatable {
    
    public void update();
    
}
