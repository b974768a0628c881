/*
 * Posted by LoadThread before it fetches race data; it refreshes the render thread's speed polar,
 * then asks for a redraw only.
 */
package com.zenmevik.android.vorg20112012.map;

final class LoadTask
    implements Runnable
{

    LoadTask(LoadThread thread)
    {
    	loader = thread;
    }

    public final void run()
    {
        loader.renderThread.updateSpeedPolar();
        loader.renderThread.requestRedrawOnly();
    }

    final LoadThread loader;
}
