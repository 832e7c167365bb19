/*
 * A PointF subtype that the touch code uses as a 2D vector.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.myTouch;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public static final int DEFAULT = 0;
}
