/*
 * Shows the map on a SurfaceView and hands the drawing work to a MapRenderThread it creates. It
 * registers itself for surface callbacks and passes size changes and touch events straight to the
 * render thread. When the surface appears it seeds the thread's canvas size and overlay bitmaps,
 * and when the surface goes away it stops and joins the thread.
 */
package com.zenmevik.android.vorg20112012.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MapView extends SurfaceView implements SurfaceHolder.Callback
{
	private MapRenderThread renderThread;
	private static final String TAG = "MapView";
	/**
	 * Static, so all MapViews share the last size stored, which surfaceCreated copies into
	 * MapRenderThread's static canvas fields; both stay 0 until onSizeChanged runs.
	 */
	private static int width;
	private static int height;

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		renderThread = new MapRenderThread(holder, context);
		setFocusable(true);
	}

	public final MapRenderThread getRenderThread()
	{
		return renderThread;
	}

	/**
	 * Puts a new thread on the same holder in place of the old one, because a Java Thread that has
	 * ended cannot be started again.
	 */
	public final void resetRenderThread(Context context)
	{
		SurfaceHolder holder = getHolder();
		renderThread = new MapRenderThread(holder, context);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		width = w;
		height = h;
		renderThread.onSizeChanged(w, h);
	}

	public boolean onTouchEvent(MotionEvent event) 
	{ 
		return renderThread.onTouchEvent(event); 
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		renderThread.onSizeChanged(width, height);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		MapRenderThread.canvasHeight = height;
		MapRenderThread.canvasWidth = width;
		renderThread.srcRect.set(0, 0, width, height);
		renderThread.createOverlayBitmaps();
	}

	/**
	 * Stops the render loop, then waits for the thread to end, retrying after each interrupt.
	 * unregisterListeners runs only once join has returned.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;
		renderThread.setRunning(false);
		do
		{
			if(!retry)
				break;
			try
			{
				// An interrupt skips both following lines, so the loop joins again.
				renderThread.join();
				renderThread.unregisterListeners();
				retry = false;
			}
			catch(InterruptedException interruptedexception) { }
		} while(true);
	}
}
