/*
 * An image view that fits its drawable into the view on the first measure, keeping its aspect
 * ratio and centring it. It then lets the user pan with one finger, pinch-zoom between mMinScale
 * and mMaxScale, and double-tap to toggle between those two scales. Every change is applied to the
 * single mMatrix, which is shown through the MATRIX scale type. mSaveScale is the zoom relative to
 * the fitted size, so the shown content is origWidth × mSaveScale by origHeight × mSaveScale.
 * onTouch feeds the scale and gesture detectors before it handles a drag, and each gesture ends
 * with fixTranslationBounds keeping the image inside the view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.newzoom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.GestureDetector.OnGestureListener
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
import android.view.View
import android.view.View.OnTouchListener

import androidx.appcompat.widget.AppCompatImageView

class CustomImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs), OnTouchListener, OnGestureListener,
    GestureDetector.OnDoubleTapListener {
    /**
     * Holds NONE, DRAG or ZOOM. A move pans only in DRAG, and the start of a pinch switches to
     * ZOOM, which stops panning until the next ACTION_DOWN.
     */
    var mode = 0
    /**
     * These are the image's fitted size in view pixels at scale 1. They are zero until onMeasure
     * fits a drawable, and the setImage overrides set them back to zero.
     */
    var origWidth = 0f
    var origHeight = 0f
    var viewWidth = 0
    var viewHeight = 0
    private var initialized = false
    private val lastTouchPoint = PointF()
    private val startPoint = PointF()
    /**
     * onScale and onDoubleTap keep this within mMinScale to mMaxScale.
     */
    var mSaveScale = 1f
    var mMinScale = 1f
    var mMaxScale = 4f
    private var context: Context? = null
    private var scaleDetector: ScaleGestureDetector? = null
    var mMatrix: Matrix? = null
    /**
     * A scratch buffer that fixTranslationBounds reuses for Matrix.getValues.
     */
    private val matrixValues: FloatArray
    private var gestureDetector: GestureDetector? = null

    init {
        super.setClickable(true)
        this.context = context
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        mMatrix = Matrix()
        matrixValues = FloatArray(9)
        imageMatrix = mMatrix
        scaleType = ScaleType.MATRIX
        gestureDetector = GestureDetector(context, this)
        setOnTouchListener(this)
    }

    /**
     * Cancels the drag along an axis where the content fits. For example, content 800 wide in a
     * view 1000 wide gives 0, so the image cannot slide sideways.
     */
    private fun getFixDragTrans(delta: Float, viewSize: Float, contentSize: Float): Float {
        return if (contentSize <= viewSize) {
            0f
        } else delta
    }

    /**
     * Returns the shift that brings trans back into its allowed range, or 0 if it is already
     * inside. With view 1000 and content 1600, the range is -600 to 0: a trans of -700 returns
     * 100, and a trans of 50 returns -50.
     */
    private fun getFixTranslation(trans: Float, viewSize: Float, contentSize: Float): Float {
        val minTrans: Float
        val maxTrans: Float
        if (contentSize <= viewSize) {
            minTrans = 0f
            maxTrans = viewSize - contentSize
        } else {
            minTrans = viewSize - contentSize
            maxTrans = 0f
        }
        if (trans < minTrans) return -trans + minTrans
        return if (trans > maxTrans) -trans + maxTrans else 0F
    }

    /**
     * Runs after every drag, pinch and double tap, so the content never leaves its allowed range
     * on either axis.
     */
    fun fixTranslationBounds() {
        mMatrix!!.getValues(matrixValues)
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]
        val fixTransX = getFixTranslation(transX, viewWidth.toFloat(), origWidth * mSaveScale)
        val fixTransY = getFixTranslation(transY, viewHeight.toFloat(), origHeight * mSaveScale)
        if (fixTransX != 0f || fixTransY != 0f) mMatrix!!.postTranslate(fixTransX, fixTransY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The fit runs once per image: only while not yet initialized, at scale 1, and with a
        // measured size.
        if (mSaveScale == 1f && initialized == false && viewWidth > 0 && viewHeight > 0) {
            mSaveScale = 1f
            val drawable = drawable
            if (drawable != null && drawable.intrinsicWidth != 0 && drawable.intrinsicHeight != 0) {
                val imageWidth = drawable.intrinsicWidth
                val imageHeight = drawable.intrinsicHeight
                // The smaller ratio makes the whole image fit. For a view of 1000×800 and an image
                // of 500×500, the scale is min(2, 1.6) = 1.6, giving 800×800.
                val scaleX = viewWidth.toFloat() / imageWidth.toFloat()
                var scaleY = viewHeight.toFloat() / imageHeight.toFloat()
                val scale = scaleX.coerceAtMost(scaleY)
                mMatrix!!.setScale(scale, scale)
                var redundantYSpace = viewHeight.toFloat() - scale * imageHeight.toFloat()
                val redundantXSpace = viewWidth.toFloat() - scale * imageWidth.toFloat()
                // scaleY is reused as the vertical offset. In the example this is (800 − 800) / 2
                // = 0, while offsetX is (1000 − 800) / 2 = 100.
                scaleY = redundantYSpace / 2.toFloat()
                val offsetX = redundantXSpace / 2.toFloat()
                mMatrix!!.postTranslate(offsetX, scaleY)
                // This equals scale × imageWidth, 800 in the example. The same holds for the
                // height.
                origWidth = viewWidth - 2 * offsetX
                origHeight = viewHeight - 2 * scaleY
                imageMatrix = mMatrix
            }
            // Set even when there is no drawable. The setImage overrides clear it and request a
            // layout, so the next onMeasure fits the new image.
            initialized = true
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The detectors see the event first, so a pinch sets ZOOM before this method handles the
        // move.
        scaleDetector!!.onTouchEvent(event)
        gestureDetector!!.onTouchEvent(event)
        val currentTouchPoint = PointF(event.x, event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchPoint.set(currentTouchPoint)
                startPoint.set(lastTouchPoint)
                mode = DRAG
            }

            MotionEvent.ACTION_MOVE -> if (mode == DRAG) {
                // The delta is taken from the previous move event, so each event pans only by its
                // own step.
                val deltaX = currentTouchPoint.x - lastTouchPoint.x
                val deltaY = currentTouchPoint.y - lastTouchPoint.y
                val fixTransX = getFixDragTrans(
                    deltaX,
                    viewWidth.toFloat(),
                    origWidth * mSaveScale
                )
                val fixTransY = getFixDragTrans(
                    deltaY,
                    viewHeight.toFloat(),
                    origHeight * mSaveScale
                )
                mMatrix!!.postTranslate(fixTransX, fixTransY)
                fixTranslationBounds()
                lastTouchPoint[currentTouchPoint.x] = currentTouchPoint.y
            }

            MotionEvent.ACTION_POINTER_UP -> mode = NONE
        }
        // The matrix was changed in place, so it is assigned again and the view redrawn for the
        // change to show. This also applies a double-tap scale, which the gesture detector ran
        // above.
        invalidate()
        imageMatrix = mMatrix
        // Returning false lets the view's own touch handling run as well.
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    /**
     * Goes to mMinScale if already at mMaxScale, and to mMaxScale from any other scale. From 1.5
     * with a max of 4, the factor is 4 / 1.5 ≈ 2.67, applied about the view centre.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val origScale = mSaveScale
        if (mSaveScale == mMaxScale) {
            mSaveScale = mMinScale
        } else {
            mSaveScale = mMaxScale
        }
        val scaleFactor = mSaveScale / origScale
        if (mMatrix != null) {
            mMatrix!!.postScale(
                scaleFactor, scaleFactor, (viewWidth / 2).toFloat(),
                (viewHeight / 2).toFloat()
            )
        }
        fixTranslationBounds()
        return false
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent, distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent, velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    private inner class ScaleListener : SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = ZOOM
            return true
        }

        /**
         * Clamps the running scale. From 3.5 with a detector factor of 1.3, the product 4.55
         * exceeds 4, so the scale becomes 4 and the applied factor becomes 4 / 3.5 ≈ 1.14.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var scaleFactor = detector.scaleFactor
            val origScale = mSaveScale
            mSaveScale *= scaleFactor
            if (mSaveScale > mMaxScale) {
                mSaveScale = mMaxScale
                scaleFactor = mMaxScale / origScale
            } else if (mSaveScale < mMinScale) {
                mSaveScale = mMinScale
                scaleFactor = mMinScale / origScale
            }
            // While either dimension still fits in the view, zoom pivots on the view centre so the
            // image stays centred. Once it overflows in both, zoom pivots on the fingers' focus
            // point.
            if (origWidth * mSaveScale <= viewWidth
                || origHeight * mSaveScale <= viewHeight
            ) mMatrix!!.postScale(
                scaleFactor, scaleFactor, viewWidth / 2f,
                viewHeight / 2f
            ) else mMatrix!!.postScale(
                scaleFactor, scaleFactor, detector.focusX,
                detector.focusY
            )
            fixTranslationBounds()
            return true
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // The scale and fitted size are reset so the next onMeasure refits from scratch. The
        // layout request makes that measure happen also for an image of the same size.
        initialized = false
        mSaveScale = 1f
        origWidth = 0f
        origHeight = 0f
        requestLayout()
    }

    /**
     * This resets the same state as setImageBitmap, so a new drawable is refitted.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        initialized = false
        mSaveScale = 1f
        origWidth = 0f
        origHeight = 0f
        requestLayout()
    }

    /**
     * The reset is repeated here because a resource can also replace the image.
     */
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        initialized = false
        mSaveScale = 1f
        origWidth = 0f
        origHeight = 0f
        requestLayout()
    }

    /**
     * These are the values stored in mode.
     */
    companion object {
        // Touch modes
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
    }

}
