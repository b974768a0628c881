/*
 * Worker thread that raises itself to maximum priority and then saves the wind data through
 * MediaStorage.
 */
package com.zenmevik.android.vorg20112012.startup;

import com.zenmevik.android.vorg20112012.utils.MediaStorage;

final class PriorityThread extends Thread{
	final ThreadStarter owner;
	PriorityThread(ThreadStarter starter) {
		owner = starter;
	}
	
	@Override
	public final void run() {
		setPriority(Thread.MAX_PRIORITY);
		MediaStorage.saveWindData();
	}
}
