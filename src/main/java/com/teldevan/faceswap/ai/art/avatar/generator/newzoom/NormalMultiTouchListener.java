package com.teldevan.faceswap.ai.art.avatar.generator.newzoom;

/**
 * The plain form of MultiTouchListener that EditImageActivity puts on the background-removed
 * picture: drag and pinch-scale, no rotation and nobody told of the touches.
 */
public class NormalMultiTouchListener extends MultiTouchListener {
}
