/*
 * Retry action of the connection-problem dialog: restarts the map's loading through startLoading.
 */
package com.zenmevik.android.vorg20112012;

final class ProblemRetryRunnable
implements Runnable
{
	final ProblemDialogRunnable parent;

	ProblemRetryRunnable(ProblemDialogRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
		parent.map.startLoading();
	}
}
