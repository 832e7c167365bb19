/*
 * Stand-in for FaceDetection of com.google.mlkit:face-detection, which no registry serves here: gives the
 * stand-in FaceDetector of this folder (see there for the rule it detects faces by).
 */
package com.google.mlkit.vision.face;

public class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
