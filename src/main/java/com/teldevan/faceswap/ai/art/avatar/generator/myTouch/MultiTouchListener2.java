package com.teldevan.faceswap.ai.art.avatar.generator.myTouch;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Drags and pinch-zooms the touched view. The drag is clamped to the room the view gained from
 * zooming, and the scale to minScale..5.
 */
public class MultiTouchListener2 implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public View view;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * This is static, so all instances share it: translateView moves the last view touched by any
     * of them.
     */
    public static View currentView;
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    public float lastX;
    public float lastY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * With a view given, a drag changes its alpha while the finger is down. The no-argument form
     * skips that.
     */
    public MultiTouchListener2(ImageView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(new ScaleGestureListener());
        gestureDetector = new GestureDetector(this);
    }

    public MultiTouchListener2() {
        scaleDetector = new ScaleGestureDetector(new ScaleGestureListener());
        gestureDetector = new GestureDetector(this);
        // A confirmed single tap is reported as consumed; double taps are left unhandled.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @SuppressLint("Range")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        currentView = v; // Set the currentView when touch event occurs

        // Fed first so that inProgress reflects this event. The gesture detector only sees events
        // while no pinch is running.
        scaleDetector.onTouchEvent(v, event);
        boolean res = scaleDetector.inProgress;
        if (!res) {
            res = gestureDetector.onTouchEvent(event);
        }

        // The event is still consumed with dragging off, because scaling has already been handled
        // above.
        if (!translationEnabled) {
            return true;
        }

        int action = event.getAction();
        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (view!=null) view.setAlpha(150 / 255f);
                // These are not updated on MOVE. X and Y are in the view's own coordinates and the
                // view moves with the finger, so the delta is the finger's distance from the point
                // it grabbed.
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // The pointer that started the drag may no longer be at index 0. -1 means it is
                // gone from this event.
                int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex != -1) {
                    float currentX = event.getX(activePointerIndex);
                    float currentY = event.getY(activePointerIndex);

                    // Check if scaling is not in progress
                    if (!scaleDetector.inProgress) {
                        float dx = (currentX - lastX);
                        float dy = (currentY - lastY);

                        // Adjust translation based on the current view's zoom level
                        translateView(dx, dy, currentView);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Restore the alpha when the touch ends
                if (view!=null) view.setAlpha(1f);

                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the dragging finger lifts, the drag carries on with another finger: index 0
                // is replaced by 1, any other index by 0. lastX/lastY are reset to that finger so
                // the view does not jump.
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (view!=null) view.setAlpha(1f);
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }

        if (!res) {
            res = scaleDetector.onTouchEvent(v, event);
        }

        return res;
    }

    // Moves the view by the given delta, limited to the extra size it gained from zooming in
    public static void translateView(float dx, float dy, View view) {
        // Map the delta through the view's current matrix
        float[] translationVector = {dx, dy};
        // mapVectors applies scale but not translation. At scale 2, a 10 px move in view
        // coordinates becomes 20 px of translation.
        view.getMatrix().mapVectors(translationVector);

        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();

        ViewGroup parent = (ViewGroup) view.getParent();

        CommonMethods commonMethods= CommonMethods.instance;
        // Without CommonMethods.instance or a style name, the view is never moved.
        if (commonMethods != null && commonMethods.styleName != null) {

            switch (commonMethods.styleName) {
                case "EDIT":
                case "2DCARTOON":
                case "CARICATURE":
                case "COMIC":
                case "PIXARFILTER":
                case "ARCANEFILTER":
                case "ILLUSTRATION":
                    break;
            }

            if (parent != null ) {
                // Get parent dimensions
                float parentWidth = parent.getWidth();
                float parentHeight = parent.getHeight();

                // Only a zoomed-in view can be dragged; at scale 1 or below the translation is
                // left as is. For example, a width of 400 at scale 1.5 grows by 200, so
                // translationX is held within -100..100.
                if (view.getScaleX() > 1f) {
                    // Calculate the current width and height of the view
                    float currentWidth = view.getWidth();
                    float currentHeight = view.getHeight();

                    // Calculate the increase in width and height due to scaling
                    float widthIncrease = (view.getScaleX() * currentWidth - currentWidth) / 2;
                    float heightIncrease = (view.getScaleY() * currentHeight - currentHeight) / 2;

                    // Calculate the maximum allowed translation
                    float maxTranslationX = widthIncrease;
                    float maxTranslationY = heightIncrease;

                    //==========================================================================================

                    float currentX = view.getTranslationX() + translationVector[0];
                    float currentY = view.getTranslationY() + translationVector[1];

                    // Ensure the new translation does not exceed the maximum allowed translation
                    float newX = Math.max(-maxTranslationX, Math.min(maxTranslationX, currentX));
                    float newY = Math.max(-maxTranslationY, Math.min(maxTranslationY, currentY));

                    view.setTranslationX(newX);
                    view.setTranslationY(newY);
                    //==========================================================================================
                } else {
                    System.out.println("View is not zoomed in");
                }
            } else {
                System.out.println("View has no parent");
            }
        }
    }

    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public Vector2D focusVector = new Vector2D();
        public float previousFocusX;
        public float previousFocusY;
        private float lastFocusX;
        private float lastFocusY;

        @Override
        public void onScaleBegin(View v, ScaleGestureDetector detector) {
            currentView = v; // Set the currentView when scaling begins

            // These are the focus and span at the start of the pinch. Each onScale measures focus
            // movement from the previous event, starting at this point.
            previousFocusX = detector.focusX;
            previousFocusY = detector.focusY;
            lastFocusX = detector.focusX;
            lastFocusY = detector.focusY;

           focusVector.set(detector.spanVector);
        }

        @Override
        public void onScale(View v, ScaleGestureDetector detector) {
            currentView = v; // Set the currentView when scaling occurs

            TransformInfo info = new TransformInfo();

            if (scaleEnabled) {
                // Scale factor is computed once per event: current span over previous span
                if (detector.scaleFactor == -1.0f) {
                    // -1 marks a span or factor not yet computed for this event. Results are
                    // cached on the detector, so repeated calls reuse them.
                    if (detector.currSpan == -1.0f) {
                        float currentSpanX = detector.currSpanX;
                        float currentSpanY = detector.currSpanY;
                        detector.currSpan = (float) Math.sqrt(currentSpanY * currentSpanY + currentSpanX * currentSpanX);
                    }
                    float currentSpan = detector.currSpan;
                    if (detector.prevSpan == -1.0f) {
                        float previousSpanX = detector.prevSpanX;
                        float previousSpanY = detector.prevSpanY;
                        detector.prevSpan = (float) Math.sqrt(previousSpanY * previousSpanY + previousSpanX * previousSpanX);
                    }
                    // A span of 300 over a previous 200 gives 1.5, which is multiplied into the
                    // current scale below.
                    detector.scaleFactor = currentSpan / detector.prevSpan;
                }
                info.scale = detector.scaleFactor;
            } else {
                info.scale = 1.0f;
            }

            if (rotationEnabled) {
                // Normalize the start and current span vectors; the resulting angles are not applied
                PointF previousVector = focusVector;
                PointF currentVector = detector.spanVector;
                float previousLength = (float) Math.sqrt(previousVector.y * previousVector.y + previousVector.x * previousVector.x);
                // Dividing in place rewrites both focusVector and the detector's span vector as
                // unit vectors.
                previousVector.x /= previousLength;
                previousVector.y /= previousLength;
                float currentLength = (float) Math.sqrt(currentVector.y * currentVector.y + currentVector.x * currentVector.x);
                currentVector.x /= currentLength;
                currentVector.y /= currentLength;
                Math.atan2(currentVector.y, currentVector.x);
                Math.atan2(previousVector.y, previousVector.x);
            }

            if (translationEnabled) {
                info.deltaX = detector.focusX - lastFocusX;
                info.deltaY = detector.focusY - lastFocusY;
            } else {
                info.deltaX = 0.0f;
                info.deltaY = 0.0f;
            }
            lastFocusX = detector.focusX;
            lastFocusY = detector.focusY;

            // The pivot is the pinch's starting focus, so the zoom stays anchored where the pinch
            // began.
            info.pivotX = previousFocusX;
            info.pivotY = previousFocusY;

            CommonMethods commonMethods= CommonMethods.instance;

            if (commonMethods != null && commonMethods.styleName != null) {
                switch (commonMethods.styleName) {
                    case "EDIT":
                    case "2DCARTOON":
                    case "CARICATURE":
                    case "COMIC":
                    case "PIXARFILTER":
                    case "ARCANEFILTER":
                        break;
                }
                // minScale stays 0 when there is no CommonMethods instance or style name, so only
                // the upper bound of 5 applies then.
                info.minScale = 1f;
            }
            info.maxScale = 5;

            // Actually apply the three transformations
            currentView = v; // Set the currentView when transformations are applied

        // Changing the pivot alone would shift a scaled view on screen, so the shift of the mapped
        // origin is subtracted from the translation to hold the view still. For example, at scale
        // 2, moving pivot x from 0 to 100 moves the origin by -100, so translationX grows by 100.
        float pivotX = info.pivotX;
        float pivotY = info.pivotY;

        // Save the current translation values
        float currentTranslationX = v.getTranslationX();
        float currentTranslationY = v.getTranslationY();

        // Check if the pivot has changed
        if (v.getPivotX() != pivotX || v.getPivotY() != pivotY) {
            // Map the origin through the current transformation matrix
            float[] oldPivot = {0, 0};
            v.getMatrix().mapPoints(oldPivot);

            // Set the new pivot directly without applying inverse transformation matrix
            v.setPivotX(pivotX);
            v.setPivotY(pivotY);

            // Map the origin through the updated transformation matrix
            float[] newPivot = {0, 0};
            v.getMatrix().mapPoints(newPivot);

            // Calculate the difference between the old and new pivot
            float dx = newPivot[0] - oldPivot[0];
            float dy = newPivot[1] - oldPivot[1];

            // Adjust the translation values to compensate for the change in pivot
            v.setTranslationX(currentTranslationX - dx);
            v.setTranslationY(currentTranslationY - dy);
        }

        // Translate the view based on the deltaX and deltaY values
        translateView(info.deltaX, info.deltaY, v);

        // Calculate the new scale from the horizontal scale
        float newScale = v.getScaleX() * info.scale;

        // Clamp the scale value between minScale and maxScale
        newScale = Math.max(info.minScale, Math.min(info.maxScale, newScale));

        // Set the new scale values
        v.setScaleX(newScale);
        // Y takes the scale derived from X, keeping both axes equal.
        v.setScaleY(newScale);

            if (commonMethods != null && commonMethods.styleName != null) {
                switch (commonMethods.styleName) {
                    case "EDIT":
                    case "2DCARTOON":
                    case "ILLUSTRATION":
                    case "CARICATURE":
                    case "COMIC":
                    case "PIXARFILTER":
                    case "ARCANEFILTER":
                        break;
                }
                info.minScale = 1f;
            }
        }
    }

    public class TransformInfo {
        public float deltaX;
        public float deltaY;
        public float scale;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Handle the down event of the gesture
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
        // Handle the show press event of the gesture
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Handle the single tap up event of the gesture
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Handle the scroll event of the gesture
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        // Handle the long press event of the gesture
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Handle the fling event of the gesture
        return false;
    }


}
