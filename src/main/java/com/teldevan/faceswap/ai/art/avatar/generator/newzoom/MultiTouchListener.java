package com.teldevan.faceswap.ai.art.avatar.generator.newzoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and with two fingers scales it (and turns it when
 * isRotateEnabled). Written from its callers (ResizableStickerView.setDefaultTouchListener,
 * AutofitTextRel, NormalMultiTouchListener): the view keeps its layout place and changes only its
 * translation, scale and rotation. Down, move and up are passed to the TouchCallbackListener when
 * one is set.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public boolean isRotateEnabled = false;
    private TouchCallbackListener touchCallbackListener;

    private float lastX;
    private float lastY;
    private float startSpan;
    private float startScale;
    private float startRotation;
    private final Vector2D startVector = new Vector2D();

    public View.OnTouchListener setOnTouchCallbackListener(TouchCallbackListener touchCallbackListener) {
        this.touchCallbackListener = touchCallbackListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] down = inParent(view, event, 0);
                lastX = down[0];
                lastY = down[1];
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchDown2(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    startVector.set(b[0] - a[0], b[1] - a[1]);
                    startSpan = startVector.length();
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float[] a = inParent(view, event, 0);
                    float[] b = inParent(view, event, 1);
                    Vector2D current = new Vector2D();
                    current.set(b[0] - a[0], b[1] - a[1]);
                    if (startSpan > 0f) {
                        float scale = startScale * current.length() / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (isRotateEnabled) {
                        Vector2D start = new Vector2D();
                        start.set(startVector.x, startVector.y);
                        view.setRotation(startRotation + Vector2D.getAngle(start, current));
                    }
                } else {
                    float[] p = inParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                }
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchMove2(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with the finger that stays, from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                float[] p = inParent(view, event, stays);
                lastX = p[0];
                lastY = p[1];
                break;
            case MotionEvent.ACTION_UP:
                if (touchCallbackListener != null) {
                    touchCallbackListener.onTouchUp2(view);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The pointer's place in the parent's coordinates, which stay put while the view moves, scales
     * and turns under the finger.
     */
    private static float[] inParent(View view, MotionEvent event, int pointerIndex) {
        float[] point = {event.getX(pointerIndex), event.getY(pointerIndex)};
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    public interface TouchCallbackListener {
        void onTouchDown2(View view);

        void onTouchMove2(View view);

        void onTouchUp2(View view);
    }
}
