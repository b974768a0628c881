package com.zenmevik.android.vorg20112012.map;

import com.zenmevik.android.vorg20112012.gesture.OnScaleGestureListener;

/**
 * Pinch zoom: fingers spreading zoom in, closing zoom out, and lifting commits the zoom.
 */
final class MapGestureListener implements OnScaleGestureListener
{
	final MapRenderThread renderThread;

	MapGestureListener(MapRenderThread renderThread)
	{
		this.renderThread = renderThread;
	}

	public final boolean onScaleBegin()
	{
		return true;
	}

	public final boolean onScale()
	{
		// The detector is read here, since the render thread sets it after building this listener.
		float factor = renderThread.gestureDetector.getScaleFactor();
		if (factor > 1f)
			renderThread.onZoom(1);
		else if (factor < 1f)
			renderThread.onZoom(-1);
		return true;
	}

	public final void onScaleEnd()
	{
		renderThread.onZoom(0);
	}
}
