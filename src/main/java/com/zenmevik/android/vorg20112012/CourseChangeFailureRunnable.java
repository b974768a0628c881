package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.MapLayer;

final class CourseChangeFailureRunnable
implements Runnable
{
	final CourseChangeThread thread;
	private final MapLayer request;

	CourseChangeFailureRunnable(CourseChangeThread thread, MapLayer request)
	{
		this.thread = thread;
		this.request = request;
	}
	
	@Override
	public final void run()
	{
		// Same call as the success case, with false, so the map gets the same requested values and
		// auto choices.
		thread.map.applySettings(
			false, 
			request.getHeading(),
			request.getSail(),
			request.isAutoAngle(),
			request.isAutoSails());
	}
}
