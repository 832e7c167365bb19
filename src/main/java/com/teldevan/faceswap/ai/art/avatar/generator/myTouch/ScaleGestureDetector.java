/*
 * Tracks a two-finger pinch from raw MotionEvents and reports it to a listener as begin, scale and
 * end callbacks. onTouchEvent is the single entry point. It follows an active and a secondary
 * pointer by id and keeps copies of a baseline event and the current event. It calls
 * updateStateByEvent to fill the span, focus and pressure fields that listeners read from the
 * detector passed to them. reset recycles the stored events, clears the ids and drops the
 * in-progress flag; it runs at each ACTION_DOWN and whenever a gesture ends. When a third pointer
 * goes down, or one of a larger group lifts, the gesture is ended and restarted on a new pair.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.myTouch;

import android.view.MotionEvent;
import android.view.View;

class ScaleGestureDetector {
    public boolean inProgress;
    public MotionEvent prevEvent;
    public MotionEvent currEvent;
    public float focusX;
    public float focusY;
    public float prevSpanX;
    public float prevSpanY;
    public float currSpanX;
    public float currSpanY;
    public float currSpan;
    public float initialSpan;
    public float prevSpan;
    public float scaleFactor;
    public float currPressure;
    public float prevPressure;
    public boolean invalidGesture;
    public int activePointerId;
    public int secondaryPointerId;
    /**
     * True when the active pointer is a kept single-touch anchor; at a mid-gesture
     * ACTION_POINTER_DOWN it decides whether the old active or the old secondary pointer stays in
     * the new pair.
     */
    public boolean anchored;
    public final OnScaleGestureListener listener;
    /**
     * Vector from the active to the secondary pointer in the current event; it is zeroed at the
     * start of each update, so it stays (0,0) when a tracked pointer is missing.
     */
    public Vector2D spanVector;

    public ScaleGestureDetector(OnScaleGestureListener onScaleGestureListener) {
        this.listener = onScaleGestureListener;
        spanVector = new Vector2D();
    }

    /**
     * Returns the lowest pointer index that is neither the active pointer's index nor
     * previousPointerIndex, or -1 if none is left; pass -1 to exclude only the active one.
     * Example: three pointers, active at index 0, previous 1, gives 2. If activeId is not in the
     * event, findPointerIndex gives -1, so only previousPointerIndex is excluded.
     */
    public static int findNewPointerIndex(MotionEvent motionEvent, int activeId, int previousPointerIndex) {
        int pointerCount = motionEvent.getPointerCount();
        int activeIndex = motionEvent.findPointerIndex(activeId);
        for (int i = 0; i < pointerCount; i++) {
            if (i != previousPointerIndex && i != activeIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Recycling returns the copies to the MotionEvent pool; nulling them keeps a later reset from
     * recycling them twice. anchored, focus and span fields are left as they were.
     */
    public final void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        invalidGesture = false;
    }

    /**
     * Precondition: prevEvent must already be set, since it is used without a null check.
     * prevEvent is not advanced here, so during moves the prev fields and prevPressure compare
     * against the event where the gesture began or was last restarted, not the last move.
     */
    public final void updateStateByEvent(View view, MotionEvent motionEvent) {
        if (this.currEvent != null) {
            this.currEvent.recycle();
        }
        // obtain makes an independent copy, so the stored event stays valid after the caller's
        // event is reused.
        this.currEvent = MotionEvent.obtain(motionEvent);
        this.currSpan = -1.0f;
        this.initialSpan = -1.0f;
        this.prevSpan = -1.0f;
        this.scaleFactor = -1.0f;
        this.spanVector.set(0.0f, 0.0f);
        MotionEvent previousEvent = this.prevEvent;
        int prevActiveIndex = previousEvent.findPointerIndex(this.activePointerId);
        int prevSecondaryIndex = previousEvent.findPointerIndex(this.secondaryPointerId);
        int currActiveIndex = motionEvent.findPointerIndex(this.activePointerId);
        int currSecondaryIndex = motionEvent.findPointerIndex(this.secondaryPointerId);
        // If either tracked pointer is missing from either event, the gesture is marked invalid;
        // onTouchEvent then ignores input until the next ACTION_DOWN clears the flag.
        if (prevActiveIndex < 0 || prevSecondaryIndex < 0 || currActiveIndex < 0 || currSecondaryIndex < 0) {
            this.invalidGesture = true;
            if (this.inProgress) {
                this.listener.onScaleEnd();
                return;
            }
            return;
        }
        float prevActiveX = previousEvent.getX(prevActiveIndex);
        float prevActiveY = previousEvent.getY(prevActiveIndex);
        float prevSecondaryX = previousEvent.getX(prevSecondaryIndex);
        float prevSecondaryY = previousEvent.getY(prevSecondaryIndex);
        float currActiveX = motionEvent.getX(currActiveIndex);
        float currActiveY = motionEvent.getY(currActiveIndex);
        float currSecondaryX = motionEvent.getX(currSecondaryIndex);
        float currSecondaryY = motionEvent.getY(currSecondaryIndex);
        float spanX = currSecondaryX - currActiveX;
        float spanY = currSecondaryY - currActiveY;
        this.spanVector.set(spanX, spanY);
        this.prevSpanX = prevSecondaryX - prevActiveX;
        this.prevSpanY = prevSecondaryY - prevActiveY;
        this.currSpanX = spanX;
        this.currSpanY = spanY;
        // The focus is the midpoint of the pair. Example: active (100,200), secondary (300,260)
        // gives a span of (200,60) and a focus of (200,230).
        this.focusX = (spanX * 0.5f) + currActiveX;
        this.focusY = (0.5f * spanY) + currActiveY;
        // Pressures are summed over both pointers, for the ratio test on moves.
        this.currPressure = motionEvent.getPressure(currActiveIndex) + motionEvent.getPressure(currSecondaryIndex);
        this.prevPressure = previousEvent.getPressure(prevActiveIndex) + previousEvent.getPressure(prevSecondaryIndex);
    }

    /**
     * Returns false only while invalidGesture is set; otherwise it returns true.
     */
    public final boolean onTouchEvent(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // A first finger down starts a new sequence, so all earlier state, including
        // invalidGesture, is cleared before the check below.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (this.invalidGesture) {
            return false;
        }
        // Before a gesture starts, the first finger only records the active id, and a second
        // finger starts the gesture.
        if (!this.inProgress) {
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                this.activePointerId = motionEvent.getPointerId(0);
                this.anchored = true;
            } else if (actionMasked == MotionEvent.ACTION_UP) {
                reset();
            } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                MotionEvent previousEvent = this.prevEvent;
                if (previousEvent != null) {
                    previousEvent.recycle();
                }
                this.prevEvent = MotionEvent.obtain(motionEvent);
                int actionIndex = motionEvent.getActionIndex();
                int activeIndex = motionEvent.findPointerIndex(this.activePointerId);
                this.secondaryPointerId = motionEvent.getPointerId(actionIndex);
                // The active pointer must differ from the one that just went down
                if (activeIndex < 0 || activeIndex == actionIndex) {
                    this.activePointerId = motionEvent.getPointerId(findNewPointerIndex(motionEvent, this.secondaryPointerId, -1));
                }
                // Neither pointer of a new pair counts as an anchor.
                this.anchored = false;
                updateStateByEvent(view, motionEvent);
                this.listener.onScaleBegin(view, this);
                this.inProgress = true;
            }
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            reset();
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            updateStateByEvent(view, motionEvent);
            // Scale only while the pressure stays above 67% of the previous one
            if (this.currPressure / this.prevPressure > 0.67f) {
                this.listener.onScale(view, this);
            }
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            this.listener.onScaleEnd();
            reset();
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            this.listener.onScaleEnd();
            int oldActivePointerId = this.activePointerId;
            int oldSecondaryPointerId = this.secondaryPointerId;
            reset();
            this.prevEvent = MotionEvent.obtain(motionEvent);
            this.activePointerId = this.anchored ? oldActivePointerId : oldSecondaryPointerId;
            this.secondaryPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
            this.anchored = false;
            // Falls back to any other pointer if the kept id is gone or equals the new one.
            if (motionEvent.findPointerIndex(this.activePointerId) < 0 || this.activePointerId == this.secondaryPointerId) {
                this.activePointerId = motionEvent.getPointerId(findNewPointerIndex(motionEvent, this.secondaryPointerId, -1));
            }
            updateStateByEvent(view, motionEvent);
            this.listener.onScaleBegin(view, this);
            this.inProgress = true;
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            // The count still includes the lifting pointer, so more than two means at least two
            // remain down.
            int pointerCount = motionEvent.getPointerCount();
            int actionIndex = motionEvent.getActionIndex();
            int upPointerId = motionEvent.getPointerId(actionIndex);
            boolean singlePointerLeft = false;
            if (pointerCount > 2) {
                int activeId = this.activePointerId;
                boolean pointerReplaced = false;
                if (upPointerId == activeId) {
                    int newIndex = findNewPointerIndex(motionEvent, this.secondaryPointerId, actionIndex);
                    if (newIndex < 0) {
                        singlePointerLeft = true;
                    } else {
                        this.listener.onScaleEnd();
                        this.activePointerId = motionEvent.getPointerId(newIndex);
                        this.anchored = true;
                        pointerReplaced = true;
                    }
                } else if (upPointerId == this.secondaryPointerId) {
                    int newIndex = findNewPointerIndex(motionEvent, activeId, actionIndex);
                    if (newIndex < 0) {
                        singlePointerLeft = true;
                    } else {
                        this.listener.onScaleEnd();
                        this.secondaryPointerId = motionEvent.getPointerId(newIndex);
                        this.anchored = false;
                        pointerReplaced = true;
                    }
                }
                if (pointerReplaced) {
                    this.prevEvent.recycle();
                    this.prevEvent = MotionEvent.obtain(motionEvent);
                    updateStateByEvent(view, motionEvent);
                    this.listener.onScaleBegin(view, this);
                    this.inProgress = true;
                }
                // The baseline moves to this event in every case, so later moves measure from
                // here.
                this.prevEvent.recycle();
                this.prevEvent = MotionEvent.obtain(motionEvent);
                updateStateByEvent(view, motionEvent);
            } else {
                singlePointerLeft = true;
            }
            if (singlePointerLeft) {
                // Only one pointer remains: end the gesture and keep tracking the remaining pointer
                updateStateByEvent(view, motionEvent);
                // The remaining tracked pointer is whichever of the pair did not lift.
                int remainingPointerId = this.activePointerId;
                if (upPointerId == remainingPointerId) {
                    remainingPointerId = this.secondaryPointerId;
                }
                int remainingIndex = motionEvent.findPointerIndex(remainingPointerId);
                // The focus is set to the remaining finger before onScaleEnd, so the listener can
                // read where the touch continues.
                this.focusX = motionEvent.getX(remainingIndex);
                this.focusY = motionEvent.getY(remainingIndex);
                this.listener.onScaleEnd();
                reset();
                // The id is restored after reset, so the next finger down starts a new pair
                // anchored on this pointer.
                this.activePointerId = remainingPointerId;
                this.anchored = true;
            }
        }
        return true;
    }

    /**
     * No-op listener; onScaleEnd is final, so subclasses can override only begin and scale.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public final void onScaleEnd() {
        }

        @Override
        public void onScale(View view, ScaleGestureDetector scaleGestureDetector) {
        }

        @Override
        public void onScaleBegin(View view, ScaleGestureDetector scaleGestureDetector) {
        }
    }

    /**
     * onScaleBegin fires once per tracked pair, onScale on accepted moves, and onScaleEnd when
     * that pair stops.
     */
    public interface OnScaleGestureListener {
        void onScale(View view, ScaleGestureDetector scaleGestureDetector);

        void onScaleBegin(View view, ScaleGestureDetector scaleGestureDetector);

        void onScaleEnd();
    }
}
