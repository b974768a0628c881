/*
 * Tracks a two-finger gesture from MotionEvents and exposes its span, focus point, scale factor
 * and per-pointer positions. onTouchEvent starts a gesture when a second pointer goes down,
 * storing that event's coordinates and a copy of it. Each later move goes through updateFromEvent,
 * which measures against that initial copy. Lifting pointer 0 or 1, or a cancel, ends the gesture
 * and recycles the stored events. The span getters compute lazily and cache until the next update.
 */
package com.zenmevik.android.vorg20112012.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects scaling transformation gestures using the supplied {@link MotionEvent} 
 * objects. The {@link OnScaleGestureListener} callback will notify users
 * when a particular motion event has occurred.
 *
 */
public class ScaleGestureDetector implements ScaleGestureDetectorInterface {

    private static final String TAG = "ScaleGestureDetector";

    /**
     * pointerUp and pendingRelease together decide whether an up action reaches the block that
     * ends the gesture.
     */
    private boolean pendingRelease;
    private boolean pointerUp;
    private boolean inProgress;
    /**
     * True when pointer 1 started at or above pointer 0 (y not greater). The Current getters then
     * follow pointer 1, so they always track the pointer that started on top.
     */
    private boolean swapped;

    private float initPressure;
    private float currPressure;
    private float spanX;
    private float spanY;
    private float spanLength;
    private float initSpan;
    private float initSpanX;
    private float initSpanY;
    private float spanRatio;
    private float focusX;
    private float focusY;
    private float prevX0;
    private float prevY0;
    private float prevX1;
    private float prevY1;
    private float initX0;
    private float initY0;
    private float initX1;
    private float initY1;
    private long timeDelta;

    /**
     * Moves are reported only while the summed pressure of both pointers exceeds 0.67 of its
     * starting value. For example, a start of 1.2 needs more than 0.804.
     */
    private static final float PRESSURE_THRESHOLD = 0.67f;

    private Context context;
    private OnScaleGestureListener listener;

    /**
     * Both are obtained copies owned by this detector, released through recycle in recycleEvents
     * and updateFromEvent.
     */
    private MotionEvent initialEvent;
    private MotionEvent prevEvent;

    /**
     * Creates a ScaleGestureDetector with the supplied listener.
     *
     * @param listener the listener invoked for all the callbacks.
     */
    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads pointers 0 and 1 from both curEvent and initialEvent, so initialEvent must already be
     * set.
     */
    private void updateFromEvent(MotionEvent curEvent) {
        // Recycle previous event
        if (prevEvent != null) {
            prevEvent.recycle();
        }
        prevEvent = MotionEvent.obtain(curEvent);

        // Invalidate cached span values
        spanLength = -1;
        initSpan = -1;
        spanRatio = -1;

        // Calculate various span values
        MotionEvent initial = initialEvent;
        // These locals come from initialEvent. The fields prevX0 to prevY1 receive the current
        // coordinates at the end.
        float startX0 = initial.getX(0);
        float startY0 = initial.getY(0);
        float startX1 = initial.getX(1);
        float startY1 = initial.getY(1);
        float curX0 = curEvent.getX(0);
        float curY0 = curEvent.getY(0);
        float curX1 = curEvent.getX(1);
        float curY1 = curEvent.getY(1);
        float spanXDelta = (curX1 - curX0);
        float spanYDelta = (curY1 - curY0);

        initSpanX = (startX1 - startX0);
        initSpanY = (startY1 - startY0);
        spanX = spanXDelta;
        spanY = spanYDelta;
        // The focus is the midpoint of the two pointers. For example, x 100 and 300 give spanX 200
        // and focusX 200.
        focusX = (curX0 + spanXDelta * 0.5f);
        focusY = (curY0 + spanYDelta * 0.5f);

        // Calculate time, pressure deltas
        timeDelta = curEvent.getEventTime() - initial.getEventTime();
        currPressure = curEvent.getPressure(0) + curEvent.getPressure(1);
        initPressure = initial.getPressure(0) + initial.getPressure(1);

        // After an update, the prev fields hold the current event's coordinates.
        this.prevX0 = curX0;
        this.prevY0 = curY0;
        this.prevX1 = curX1;
        this.prevY1 = curY1;
    }

    private void recycleEvents() {
        if (initialEvent != null) {
            initialEvent.recycle();
            initialEvent = null;
        }
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action keeps the pointer-index bits. The +256 cases therefore match the same
        // action for the pointer at index 1, since the index is shifted left by 8.
        final int action = event.getAction();

        if (!inProgress) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN + 256:
                    // A pointer-down with fewer than two pointers cannot start a gesture.
                    if (event.getPointerCount() < 2) {
                        break;
                    }

                    initX0 = event.getX(0);
                    initY0 = event.getY(0);
                    initX1 = event.getX(1);
                    initY1 = event.getY(1);
                    this.prevX1 = initX1;
                    this.prevY1 = initY1;
                    this.prevX0 = initX0;
                    this.prevY0 = initY0;

                    pointerUp = false;

                    pendingRelease = false;

                    // Releases any copies left from an earlier gesture before initialEvent is
                    // replaced.
                    recycleEvents();

                    if (initY1 > initY0) {
                        this.swapped = false;   // p0 is top
                    } else {
                        this.swapped = true;    // p1 is top
                    }

                    initialEvent = MotionEvent.obtain(event);

                    timeDelta = 0;

                    // Runs after initialEvent is set because updateFromEvent reads it.
                    updateFromEvent(event);

                    // If onScaleBegin returns false, no gesture starts and the next pointer-down
                    // tries again.
                    inProgress = listener.onScaleBegin();

                    break;
            }
        } else {
            switch (action) {
                // Finger up
                case MotionEvent.ACTION_UP:
                    // ACTION_UP falls through into the pointer-up case with both flags set.
                    pointerUp = true;
                    pendingRelease = true;

                case MotionEvent.ACTION_POINTER_UP:
                    // Together with the +256 handling below, every up action for pointer 0 or 1
                    // leaves a flag set, so the first such lift ends the gesture. Ups for higher
                    // indices fall to default.
                    if (pointerUp) {
                        pendingRelease = true;
                    }
                    pointerUp = true;

                    break;

                // Stream complete
                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends the gesture without a final update.
                    listener.onScaleEnd();
                    inProgress = false;
                    recycleEvents();
                    return true;

                // Continue streaming
                case MotionEvent.ACTION_MOVE:
                    updateFromEvent(event);

                    // Check if we have a sufficient pressure change.
                    if (currPressure / initPressure > PRESSURE_THRESHOLD) {
                        listener.onScale();
                    }

                    return true;

                case MotionEvent.ACTION_POINTER_UP + 256:
                    break;

                default:
                    // All other actions are consumed and ignored while a gesture runs.
                    return true;
            }

            if (action == MotionEvent.ACTION_POINTER_UP + 256) {
                if (pendingRelease) {
                    pointerUp = true;
                }
                pendingRelease = true;
            }

            if (pointerUp || pendingRelease) {
                updateFromEvent(event);

                // upIndex comes from the action's index bits. For example, ACTION_POINTER_UP + 256
                // gives 1, so the focus moves to pointer 0.
                final int upIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                
                // Set focus point to the remaining finger
                final int id = upIndex == 0 ? 1 : 0;
                // This overrides the midpoint updateFromEvent just set.
                focusX = event.getX(id);
                focusY = event.getY(id);

                listener.onScaleEnd();
                inProgress = false;
                recycleEvents();
            }
        }
        
        return true;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Euclidean length, computed once per update. For example, spanX 30 and spanY 40 give 50.
     */
    public float getCurrentSpan() {
        if (spanLength == -1) {
            spanLength = (float) Math.sqrt(spanX * spanX + spanY * spanY);
        }
        return spanLength;
    }

    /**
     * The span at the event that started the gesture, not at the previous move.
     */
    public float getPreviousSpan() {
		if (initSpan == -1) {
			initSpan = (float) Math.sqrt(initSpanX * initSpanX + initSpanY
					* initSpanY);
		}
		return initSpan;
	}

    /**
     * Current span over starting span. For example, 100 at start and 150 now give 1.5.
     */
    public float getScaleFactor() {
        if (spanRatio == -1) {
            spanRatio = getCurrentSpan() / getPreviousSpan();
        }
        return spanRatio;
    }

    /**
     * Milliseconds from the gesture's first event to the latest update.
     */
    public long getTimeDelta() {
        return timeDelta;
    }

    public long getEventTime() {
        // prevEvent is null before the first gesture and after one ends.
        return prevEvent.getEventTime();
    }

    public float getCurrentX() {
        return swapped ? prevX1 : prevX0;
    }

    public float getCurrentY() {
        return swapped ? prevY1 : prevY0;
    }

    public float getCurrentDeltaX() {
        // Offset of the top pointer from where it started.
        return swapped ? prevX1 - initX1 : prevX0 - initX0;
    }

    public float getCurrentDeltaY() {
        return swapped ? prevY1 - initY1 : prevY0 - initY0;
    }

    public float getPreviousX() {
        // The Previous getters read the pointer that started lower, using the same latest
        // coordinates.
        return swapped ? prevX0 : prevX1;
    }

    public float getPreviousY() {
        return swapped ? prevY0 : prevY1;
    }

    public float getPreviousDeltaX() {
        return swapped ? prevX0 - initX0 : prevX1 - initX1;
    }

    public float getPreviousDeltaY() {
        return swapped ? prevY0 - initY0 : prevY1 - initY1;
    }

}
