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
		// Runs on map.handler's thread. It reports success with the requested heading and sail
		// and the auto angle and auto sails choices.
		thread.map.applySettings(
			true, 
			request.getHeading(),
			request.getSail(),
			request.isAutoAngle(),
			request.isAutoSails());
	}
}
