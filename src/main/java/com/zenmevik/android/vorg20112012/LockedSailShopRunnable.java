/*
 * Yes action of the locked-sail dialog in SailChosenRunnable; it reaches the map through
 * parent.listener.
 */
package com.zenmevik.android.vorg20112012;

final class LockedSailShopRunnable
implements Runnable
{
	final SailChosenRunnable parent;
	
	LockedSailShopRunnable(SailChosenRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
		// The shop is reached through map.openShop.
		parent.listener.map.openShop();
	}
}
