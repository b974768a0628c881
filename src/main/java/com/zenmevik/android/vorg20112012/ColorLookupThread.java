package com.zenmevik.android.vorg20112012;

import android.os.Handler;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Handles downloading the next batch of colors from the central server.
 */
final class ColorLookupThread extends Thread {
	/**
	 * The picker activity.
	 */
	final ColorPicker picker;
	/**
	 * Key sent to the server.
	 */
	private final String key;

	/**
	 * Setup the background thread.
	 * @param picker ColorPicker activity
	 * @param key Key sent to the server
	 */
	ColorLookupThread(final ColorPicker picker, final String key) {
		super();
		this.picker = picker;
		this.key = key;
	}

	/**
	 * Download the colors, then hand the results off to the Primary thread to display the colors.
	 */
	public final void run() {
		final RaceServerApi api = new RaceServerApi();
		// The local int shadows the String field, so this.key is the value sent. The int that
		// createBoat returns is passed on unchanged as the result.
		final int key = api.createBoat(this.key);

		final Handler handler = picker.handler;
		final ColorLookupResultTask lookupComplete = new ColorLookupResultTask(this, key);
		// The result is handled on the picker's handler thread, not on this worker thread.
		handler.post(lookupComplete);
	}

}
