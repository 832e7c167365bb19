/*
 * Runs ML Kit face detection on a bitmap and routes the outcome to listener objects. Success goes
 * to FaceDetectionSuccessListener together with the context, the caller's callbacks and the
 * bitmap; failure goes to FaceDetectionFailureListener. A new detector is created on every call
 * and closed when the task completes, whether detection succeeded or failed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;

import unnamed.FaceDetectionFailureListener;
import unnamed.FaceDetectionSuccessListener;

public class FaceDetectionHelper {

    public interface FaceDetectionCallback {
        public void onFacesDetected(ArrayList faceList);
    }

    public interface SingleFace {
        public void onFaceDetected();
    }

    public static void detectFaces(Context context,
                                   Bitmap bitmap,
                                   SingleFace detectInfo,
                                   FaceDetectionCallback callback) {
        // Accurate mode trades speed for precision, and landmark and classification work is
        // switched off.
        FaceDetectorOptions.Builder builder = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE).setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE);
        FaceDetectorOptions options = builder.build();
        FaceDetector detector = FaceDetection.getClient(options);
        // A rotation of 0 means the bitmap is taken as already upright.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        detector.process(image).addOnSuccessListener(new FaceDetectionSuccessListener(context, callback, bitmap, detectInfo)).addOnFailureListener(new FaceDetectionFailureListener(context, 11)).addOnCompleteListener(task -> detector.close());
    }
}
