package com.zenmevik.android.vorg20112012.gesture;

import android.view.MotionEvent;

public interface ScaleGestureDetectorInterface {

	/**
     * Returns {@code true} if a two-finger scale gesture is in progress.
     *
     * @return {@code true} if a scale gesture is in progress, {@code false}
     * otherwise.
     */
    public boolean isInProgress();

    /**
     * Returns whether the event was consumed; the fallback detector always returns false.
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * Return the x coordinate of the gesture's focal point.
     *
     * @return X in pixels.
     */
    public float getFocusX();

    /**
     * Return the y coordinate of the gesture's focal point.
     *
     * @return Y in pixels.
     */
    public float getFocusY();

    /**
     * Return the distance between the two active pointers.
     *
     * @return Distance between the pointers in pixels.
     */
    public float getCurrentSpan();

    /**
     * Return the distance between the initial two pointers.
     *
     * @return Distance between the pointers in pixels.
     */
    public float getPreviousSpan();

    /**
     * Return the ratio of the distance between the active pointers compared to 
     * the distance between the initial pointers.
     */
    public float getScaleFactor();

    /**
     * Milliseconds from the gesture's first event to the latest one.
     */
    public long getTimeDelta();

    public long getEventTime();

    /**
     * Current and Previous are the two fingers, not two moments in time.
     */
    public float getCurrentX();

    public float getCurrentY();

    public float getCurrentDeltaX();

    public float getCurrentDeltaY();

    public float getPreviousX();

    public float getPreviousY();

    public float getPreviousDeltaX();

    public float getPreviousDeltaY();

}
