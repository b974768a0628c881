package com.zenmevik.android.vorg20112012.map;

final class PanTask implements Runnable
{

    /**
     * Captures the centre when created; run passes it unchanged to the map's updateInfoBar.
     */
    PanTask(MapRenderThread thread, float lat, float lon)
    {
        renderThread = thread;
        latitude = lat;
        longitude = lon;
    }

    public final void run()
    {
        renderThread.map.updateInfoBar(latitude, longitude);
    }

    final MapRenderThread renderThread;
    private final float latitude;
    private final float longitude;
}
