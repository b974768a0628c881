/*
 * Back action of the connection-problem dialog: dismisses that dialog, then finishes the map
 * activity reached through the parent runnable.
 */
package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.dialog.OkCancelDialog;

final class ProblemBackRunnable
implements Runnable
{
	final ProblemDialogRunnable parent;
	private final OkCancelDialog dialog;

	ProblemBackRunnable(ProblemDialogRunnable parent, OkCancelDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void run()
	{
		dialog.dismiss();
		parent.map.finish();
	}
}
