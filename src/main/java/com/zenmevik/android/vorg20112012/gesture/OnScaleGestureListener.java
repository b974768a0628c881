package com.zenmevik.android.vorg20112012.gesture;

/**
 * The listener for ScaleGestureDetectors.
 *
 */
public interface OnScaleGestureListener {

    /**
     * Responds to scaling events for a gesture in progress.
     * Reported by pointer motion.
     *
     * @return Whether or not the detector should consider this event
     *          as handled.
     */
    public boolean onScale();

    /**
     * Responds to the beginning of a scaling gesture. Reported by
     * new pointers going down.
     *
     * @return Whether or not the detector should continue recognizing
     *          this gesture.
     */
    public boolean onScaleBegin();

    /**
     * Responds to the end of a scale gesture. Reported by existing
     * pointers going up or by a cancelled gesture.
     */
    public void onScaleEnd();

}
