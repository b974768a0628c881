/*
 * Calls map.showDialog with id 2 when run, so the call can be posted or deferred.
 */
package com.zenmevik.android.vorg20112012;

final class ShowDialogRunnable
implements Runnable
{
	final Map map;
	
	ShowDialogRunnable(Map map)
	{
		this.map = map;
	}
	
	@Override
	public final void run()
	{
		map.showDialog(2);			
	}
}
