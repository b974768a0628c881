package com.zenmevik.android.vorg20112012.map;

final class PanTask implements Runnable
{

    /**
     * Captures the centre when created; run passes it unchanged to the map's updateInfoBar.
     */
    PanTask(MapRenderThread thread, float x, float y)
    {
        renderThread = thread;
        offsetX = x;
        offsetY = y;
    }

    public final void run()
    {
        renderThread.map.updateInfoBar(offsetX, offsetY);
    }

    final MapRenderThread renderThread;
    private final float offsetX;
    private final float offsetY;
}
