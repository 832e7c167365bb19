/*
 * Builds a sticker that can be edited in place: a RelativeLayout holding the main image, a gray
 * border and four corner handles that scale, flip, rotate and delete it. Dragging the sticker body
 * goes through a MultiTouchListener installed in the constructor, which calls back into this view;
 * those down, move and up calls are passed on to an optional TouchEventListener. The scale and
 * rotate handles have their own touch listeners. They record a starting state on ACTION_DOWN and
 * compute every ACTION_MOVE from it, changing the sticker's layout params or rotation from raw
 * screen coordinates. setBorderVisibility shows or hides the border and all handles together.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.newzoom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;

/**
 * Implements MultiTouchListener.TouchCallbackListener so the body-drag listener can report its
 * gesture phases through onTouchDown2, onTouchMove2 and onTouchUp2.
 */
public class ResizableStickerView extends RelativeLayout implements MultiTouchListener.TouchCallbackListener{
    /**
     * Optional receiver for gesture and delete events; while it is null, every gesture still works
     * but nothing is reported.
     */
    public TouchEventListener touchEventListener = null;
    /**
     * Size in pixels, starting at 200dp square; updated from the layout params only when a scale
     * drag ends, not during it.
     */
    public int stickerWidth;
    public int stickerHeight;
    public int color = 0 ;
    public final ImageView scaleImageView;
    public final ImageView mainImageView;
    public final ImageView borderImageView;
    public final ImageView flipImageView;
    public final ImageView rotateImageView;
    public final ImageView deleteImageView;
    /**
     * A scale drag changes an axis only if the new size is strictly greater than this 20dp floor.
     */
    public final int minSize;
    public final Animation scaleAnimation;
    public final Animation zoomOutAnimation;
    public final Animation zoomInAnimation;
    public final EditImageActivity activity;
    public boolean borderVisible = false;
    /**
     * Raw screen coordinates of the finger when the scale drag started; every move is measured
     * from this point.
     */
    public int touchDownX;
    public int touchDownY;
    /**
     * Size and margins captured at scale-drag start, so each move computes from the original box
     * instead of adding up changes.
     */
    public int initialWidth;
    public int initialHeight;
    /**
     * Margins saved at the end of a scale drag; they stay 0 until the first scale gesture
     * finishes.
     */
    public int leftMargin = 0;
    public int topMargin= 0;
    public int initialLeftMargin;
    public int initialTopMargin;

    public double rotationOffset = Math.cos(Math.toRadians(45));
    /**
     * Screen-space center of the sticker, captured when a rotate drag starts and used as the pivot
     * for every move angle.
     */
    public float centerX=0;
    public float centerY=0;
    public double startAngle = Math.cos(Math.toRadians(45));
    public double currentAngle= Math.cos(Math.toRadians(45));
    /**
     * Euclidean distance between (x1, y1) and (x2, y2); for example, (0,0) to (3,4) gives 5.
     */
    public double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }
    public double initialRotation = Math.cos(Math.toRadians(45));


    public ResizableStickerView(EditImageActivity activity) {
        super(activity);
        ScaleHandleTouchListener scaleTouchListener = new ScaleHandleTouchListener();
        RotateHandleTouchListener rotateTouchListener = new RotateHandleTouchListener();
        this.activity = activity;
        mainImageView = new ImageView(this.activity);
        scaleImageView = new ImageView(this.activity);
        borderImageView = new ImageView(this.activity);
        flipImageView = new ImageView(this.activity);
        rotateImageView = new ImageView(this.activity);
        deleteImageView = new ImageView(this.activity);
        dpToPx(this.activity, 30);
        minSize = dpToPx(this.activity, 20);
        stickerWidth = dpToPx(this.activity, 200);
        stickerHeight = dpToPx(this.activity, 200);
        scaleImageView.setImageResource(R.drawable.ic_full_text);
        borderImageView.setImageResource(R.drawable.textlib_border_gray);
        flipImageView.setImageResource(R.drawable.ic_sticker_flip);
        rotateImageView.setImageResource(R.drawable.ic_rotat_text);
        deleteImageView.setImageResource(R.drawable.ic_delete_text);

        // The sticker starts as a 200dp by 200dp box; the scale handle later changes the width,
        // height and margins in these params.
        RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.setMargins(0, 0, 0, 0);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Each corner handle is a 30dp square, sized the same way as the sticker itself.
        int handleSize = dpToPx(this.activity, 30);
        // scale handle: bottom right
        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins are raw pixels, not dp, so the inset from the corner looks smaller on
        // dense screens.
        scaleParams.setMargins(5, 5, 5, 5);
        // flip handle: top right
        RelativeLayout.LayoutParams flipParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipParams.setMargins(5, 5, 5, 5);
        // rotate handle: bottom left
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotateParams.setMargins(5, 5, 5, 5);
        // delete handle: top left
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Children are added in drawing order: border at the bottom, then the main image, then the
        // handles, with the scale handle last and drawn on top.
        setLayoutParams(stickerParams);
        addView(borderImageView);
        borderImageView.setLayoutParams(borderParams);
        borderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderImageView.setTag("border_iv");
        addView(mainImageView);
        mainImageView.setLayoutParams(mainParams);
        mainImageView.setTag("main_iv");
        addView(flipImageView);
        flipImageView.setLayoutParams(flipParams);
        flipImageView.setOnClickListener(new FlipClickListener());
        addView(rotateImageView);
        rotateImageView.setLayoutParams(rotateParams);
        rotateImageView.setOnTouchListener(rotateTouchListener);
        addView(deleteImageView);
        deleteImageView.setLayoutParams(deleteParams);
        deleteImageView.setOnClickListener(new DeleteClickListener());
        addView(scaleImageView);
        scaleImageView.setLayoutParams(scaleParams);
        scaleImageView.setOnTouchListener(scaleTouchListener);
        scaleImageView.setTag("scale_iv");
        getRotation();
        scaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_anim);
        zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_out);
        zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in);
        // Installs the body-drag listener, so the sticker can be moved as soon as it is created.
        setDefaultTouchListener(true);
    }

    @Override
    public final void onTouchDown2(View view) {
        // The listener field is read into a local once and null-checked, so forwarding is skipped
        // when no listener is set.
        TouchEventListener listener = this.touchEventListener;
        if (listener != null) {
            listener.onTouchDown(view);
        }
    }

    @Override
    public final void onTouchUp2(View view) {
        TouchEventListener listener = this.touchEventListener;
        if (listener != null) {
            listener.onTouchUp(view);
        }
    }

    @Override
    public final void onTouchMove2(View view) {
        TouchEventListener listener = this.touchEventListener;
        if (listener != null) {
            listener.onTouchMove(view);
        }
    }

    public class mTouchListener111 implements OnTouchListener
    {

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            throw null;
        }
    }

    /**
     * Drag from the bottom-right handle to resize the sticker symmetrically around its center,
     * following the sticker's current rotation.
     */
    public class ScaleHandleTouchListener implements OnTouchListener {

        // Resizes the sticker around its center while the scale handle is dragged.
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            ResizableStickerView stickerView = ResizableStickerView.this;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();
            int action = event.getAction();
            // On down, records the finger position, current size and margins; the move branch
            // needs these values and would otherwise compute from the previous gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                TouchEventListener listener = stickerView.touchEventListener;
                if (listener != null) {
                    listener.onScaleDown(view);
                }
                stickerView.invalidate();
                stickerView.touchDownX = rawX;
                stickerView.touchDownY = rawY;
                stickerView.initialWidth = stickerView.getWidth();
                stickerView.initialHeight = stickerView.getHeight();
                stickerView.getLocationOnScreen(new int[2]);
                stickerView.initialLeftMargin = layoutParams.leftMargin;
                stickerView.initialTopMargin = layoutParams.topMargin;
            } else if (action == MotionEvent.ACTION_UP) {
                // When the drag ends, the final layout size and margins are copied into the fields
                // so other code can read the committed geometry.
                stickerView.stickerWidth = stickerView.getLayoutParams().width;
                stickerView.stickerHeight = stickerView.getLayoutParams().height;
                stickerView.leftMargin = ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).leftMargin;
                stickerView.topMargin = ((RelativeLayout.LayoutParams) stickerView.getLayoutParams()).topMargin;
                TouchEventListener listener = stickerView.touchEventListener;
                if (listener != null) {
                    listener.onScaleUp(view);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                TouchEventListener listener = stickerView.touchEventListener;
                if (listener != null) {
                    listener.onScaleMove(view);
                }
                // Direction of the drag vector from the down point, in degrees 0 to 360, with
                // screen y pointing down.
                float angle = (float) Math.toDegrees(Math.atan2(rawY - stickerView.touchDownY, rawX - stickerView.touchDownX));
                if (angle < 0.0f) {
                    angle += 360.0f;
                }
                int diffX = rawX - stickerView.touchDownX;
                int diffY = rawY - stickerView.touchDownY;
                int diffYSquared = diffY * diffY;
                // Projects the drag onto the sticker's own axes. Unrotated, a drag of (30,40) is
                // 50px at 53.13°, giving widthDelta 30 and heightDelta 40. At a rotation of 90°
                // the same drag gives 40 and -30.
                double cos = Math.cos(Math.toRadians(angle - stickerView.getRotation()));
                int widthDelta = (int) (Math.sqrt(diffX * diffX + diffYSquared) * cos);
                double sin = Math.sin(Math.toRadians(angle - stickerView.getRotation()));
                int heightDelta = (int) (Math.sqrt(diffX * diffX + diffYSquared) * sin);
                // Each side grows by the projected delta and the margin moves back by the same
                // amount, so the center stays fixed. A 400px width with a delta of 30 becomes
                // 460px, with leftMargin reduced by 30.
                int newWidth = widthDelta * 2 + stickerView.initialWidth;
                int newHeight = heightDelta * 2 + stickerView.initialHeight;
                // Width and height are clamped on their own, so one axis can keep resizing while
                // the other stays at its floor. A margin changes only together with its size,
                // which keeps the center fixed.
                if (newWidth > stickerView.minSize) {
                    layoutParams.width = newWidth;
                    layoutParams.leftMargin = stickerView.initialLeftMargin - widthDelta;
                }
                if (newHeight > stickerView.minSize) {
                    layoutParams.height = newHeight;
                    layoutParams.topMargin = stickerView.initialTopMargin - heightDelta;
                }
                stickerView.setLayoutParams(layoutParams);
                stickerView.performLongClick();
            }
            // Consuming every event keeps this handle receiving the move and up events for the
            // whole gesture.
            return true;
        }
    }

    /**
     * Drag from the bottom-left handle to rotate the sticker (the handle's parent) around its
     * on-screen center.
     */
    public class RotateHandleTouchListener implements OnTouchListener {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            TouchEventListener listener;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener = touchEventListener;
                    if (listener != null) {
                        listener.onRotateDown(v);
                    }
                    Rect rect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(rect);
                    // The center comes from the parent's visible rectangle on screen, so it uses
                    // the same raw screen coordinates as the touch events.
                    centerX = rect.exactCenterX();
                    centerY = rect.exactCenterY();
                    initialRotation = ((View) v.getParent()).getRotation();
                    startAngle = (Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0d) / Math.PI;
                    // Stores the gap between the view's rotation and the finger's angle around the
                    // center, so the sticker does not jump to the finger's angle on the first
                    // move. For example, rotation 10° and finger angle 90° give an offset of -80°.
                    rotationOffset = initialRotation - startAngle;
                    return true;
                case MotionEvent.ACTION_UP:
                    listener = touchEventListener;
                    if (listener != null) {
                        listener.onRotateUp(v);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    listener = touchEventListener;
                    if (listener != null) {
                        listener.onRotateMove(v);
                    }
                    // Adding the stored offset turns the finger's angle change into the same
                    // change in rotation: with offset -80°, a finger at 120° sets the rotation to
                    // 40°.
                    currentAngle = (Math.atan2(centerY - event.getRawY(), centerX - event.getRawX()) * 180.0d) / Math.PI;
                    ((View) v.getParent()).setRotation((float) (currentAngle + rotationOffset));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    return true;
                default:
                    return true;
            }
        }
    }


    /**
     * Returns this so it can be chained after construction; passing null turns off all event
     * reporting.
     */
    public ResizableStickerView setOnTouchCallbackListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
        return this;
    }

    /**
     * Callbacks for each gesture phase of body drags, scale drags and rotate drags, plus delete.
     * Each is called before the view's own handling of that event.
     */
    public interface TouchEventListener {
        void onDelete();


        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);


    }



    /**
     * Converts using the system display density and truncates. For example, density 2.0 and 30dp
     * give 60px, and 2.625 and 30dp give 78px (78.75 truncated).
     */
    public final int dpToPx(Context context,int dp) {
        context.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    public int getColor() {
        return color;
    }

    /**
     * Hiding is always applied. Showing acts only when the border is not already VISIBLE, so
     * repeated calls do not restart the main image's scale animation.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        if (!visible) {
            borderImageView.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.GONE);
            flipImageView.setVisibility(View.GONE);
            rotateImageView.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.GONE);
            setBackgroundResource(0);
            return;
        }
        if (borderImageView.getVisibility() != View.VISIBLE) {
            borderImageView.setVisibility(View.VISIBLE);
            scaleImageView.setVisibility(View.VISIBLE);
            flipImageView.setVisibility(View.VISIBLE);
            rotateImageView.setVisibility(View.VISIBLE);
            deleteImageView.setVisibility(View.VISIBLE);
            setBackgroundResource(R.drawable.textlib_border_gray);
            mainImageView.startAnimation(scaleAnimation);
        }
    }

    /**
     * The stored color changes only if applying the filter does not throw; on an exception, the
     * old value stays.
     */
    public void setColor(int newColor) {
        try {
            mainImageView.setColorFilter(newColor);
            color = newColor;
        } catch (Exception e) {
        }
    }

    /**
     * Passing true installs a new MultiTouchListener with rotation enabled that reports back to
     * this view; passing false removes body dragging. The argument is returned unchanged.
     */
    public boolean setDefaultTouchListener(boolean enabled) {
        if (enabled) {
            MultiTouchListener multiTouchListener = new MultiTouchListener();
            multiTouchListener.isRotateEnabled = true;
            setOnTouchListener(multiTouchListener.setOnTouchCallbackListener(this));
            return true;
        }

        setOnTouchListener(null);
        return false;
    }

    public class DeleteClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            final ResizableStickerView stickerView= ResizableStickerView.this;
            // The parent is captured before the animation starts, because removal happens later in
            // onAnimationEnd.
            final ViewGroup parentView = (ViewGroup) stickerView.getParent();
            // Each click replaces the listener on the shared zoom-in animation, so only the latest
            // click's removal runs when it ends.
            stickerView.zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parentView.removeView(stickerView);
                }
            });
            stickerView.mainImageView.startAnimation(stickerView.zoomInAnimation);
            // Handles are hidden and onDelete is reported right away, while the view stays
            // attached until the animation finishes.
            stickerView.setBorderVisibility(false);
            TouchEventListener listener = stickerView.touchEventListener;
            if (listener != null) {
                listener.onDelete();
            }
        }
    }

    public class FlipClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            ResizableStickerView stickerView = ResizableStickerView.this;
            // Mirrors only the main image by toggling rotationY between 0 and -180; any value
            // other than exactly -180 becomes -180. The border and handles are not mirrored.
            stickerView.mainImageView.setRotationY(stickerView.mainImageView.getRotationY() == -180.0f ? 0.0f : -180.0f);
            stickerView.mainImageView.invalidate();
            stickerView.requestLayout();
        }
    }

    public class ckick3333 implements DialogInterface.OnDismissListener {

        @Override
        public final void onDismiss(DialogInterface dialog) {
        }
    }

    /**
     * Returns the last value passed to setBorderVisibility (false until it is first called), not
     * the handles' actual visibility.
     */
    public boolean getBorderVisbilty(){
        return borderVisible;
    }
}
