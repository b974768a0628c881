/*
 * Callback that WindManager runs on each registered object whenever a new manager instance is set.
 */
package com.zenmevik.android.vorg20112012.wind;

public interface Refreshable {
    
    public void refresh();
    
}
