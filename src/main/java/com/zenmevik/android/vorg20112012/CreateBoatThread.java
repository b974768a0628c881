package com.zenmevik.android.vorg20112012;

import com.zenmevik.android.vorg20112012.server.RaceServerApi;

/**
 * Asks the central server to create a boat with the chosen colour.
 */
final class CreateBoatThread extends Thread {
	/**
	 * The picker activity.
	 */
	final ColorPicker picker;
	/**
	 * Boat colour sent to the server.
	 */
	private final String boatColor;

	/**
	 * Setup the background thread.
	 * @param picker ColorPicker activity
	 * @param boatColor Boat colour sent to the server
	 */
	CreateBoatThread(final ColorPicker picker, final String boatColor) {
		super();
		this.picker = picker;
		this.boatColor = boatColor;
	}

	/**
	 * Create the boat, then hand the result off to the Primary thread to display it.
	 */
	public final void run() {
		// The int that createBoat returns is passed on unchanged as the result.
		final int result = RaceServerApi.createBoat(boatColor);

		// The result is handled on the picker's handler thread, not on this worker thread.
		picker.handler.post(new CreateBoatResultTask(this, result));
	}

}
