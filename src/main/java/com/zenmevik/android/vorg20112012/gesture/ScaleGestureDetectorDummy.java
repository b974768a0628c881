/*
 * Implements the detector interface with no behaviour. The constructor keeps nothing, no gesture
 * is ever in progress, onTouchEvent leaves every event unhandled, and every measurement returns
 * zero. The factory picks it below API level 5, so callers keep using one interface.
 */
package com.zenmevik.android.vorg20112012.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class ScaleGestureDetectorDummy implements ScaleGestureDetectorInterface {

    @SuppressWarnings("unused")
    public ScaleGestureDetectorDummy(Context context, OnScaleGestureListener listener) {
	}
    
	@Override
	public boolean isInProgress() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the caller handle the event itself.
		return false;
	}

	@Override
	public float getFocusX() {
		return 0;
	}

	@Override
	public float getFocusY() {
		return 0;
	}

	@Override
	public float getCurrentSpan() {
		return 0;
	}

	@Override
	public float getPreviousSpan() {
		return 0;
	}

	@Override
	public float getScaleFactor() {
		// Returns 0 like the other getters. isInProgress is always false, so none of these values
		// describes a live gesture.
		return 0;
	}

	@Override
	public long getTimeDelta() {
		return 0;
	}

	@Override
	public long getEventTime() {
		return 0;
	}

	@Override
	public float getCurrentX() {
		return 0;
	}

	@Override
	public float getCurrentY() {
		return 0;
	}

	@Override
	public float getCurrentDeltaX() {
		return 0;
	}

	@Override
	public float getCurrentDeltaY() {
		return 0;
	}

	@Override
	public float getPreviousX() {
		return 0;
	}

	@Override
	public float getPreviousY() {
		return 0;
	}

	@Override
	public float getPreviousDeltaX() {
		return 0;
	}

	@Override
	public float getPreviousDeltaY() {
		return 0;
	}
}
