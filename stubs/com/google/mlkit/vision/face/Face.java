/*
 * Stand-in for Face of com.google.mlkit:face-detection, which no registry serves here: a found face, as
 * the app reads it (its bounding box). Made by the stand-in FaceDetector of this folder.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
