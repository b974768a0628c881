package com.zenmevik.android.vorg20112012.map;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

final class LoadThread extends Thread
{

    LoadThread(MapRenderThread thread, long time)
    {
    	super();
    	renderThread = thread;
        timestamp = time;
    }

    /**
     * Does nothing without a race. On failure the next attempt comes after 60000 ms, on success
     * after 600000 ms. The timestamp is stored and loadPending is cleared in both cases.
     */
    public final void run()
    {
        if(renderThread.race != null)
        {
        	// Posted before the fetch, so the polar update and redraw run on the handler's thread
        	// and do not wait for the fetch.
        	LoadTask task = new LoadTask(this);
            renderThread.map.handler.post(task);
            RaceServerApi api = new RaceServerApi();
            boolean loaded = api.fetchMyRaceData(renderThread.map, renderThread.race, renderThread.race.getSelectedBoat());
            if(!loaded)
            {
                renderThread.timerIntervalMs = 60000;
                renderThread.lastTimerTime = timestamp;
            } else
            {
                renderThread.lastTimerTime = timestamp;
                renderThread.timerIntervalMs = renderThread.loadIntervalMs;
                renderThread.map.handler.post(renderThread.map.updateRunnable);
            }
            MapRenderThread.clearLoadPending(renderThread);
        }
    }

    final MapRenderThread renderThread;
    private final long timestamp;
}
