package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

final class CourseChangeSuccessRunnable
implements Runnable
{
	final CourseChangeThread thread;
	private final MapLayer request;

	CourseChangeSuccessRunnable(CourseChangeThread thread, MapLayer request)
	{
		this.thread = thread;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		// Runs on map.handler's thread. It reports success with both the requested and the
		// previous heading and sail.
		thread.map.applySettings(
			true, 
			request.getHeading(),
			request.getSail(),
			request.getPreviousHeading(),
			request.getPreviousSail());
	}
}
