package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.mlkit.vision.face.Face;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceDetectionHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonScreen.detectFacFromUserImage's result for a couple template: the template's first two
 * faces are shown, cropped with CommonScreen.getFaceAndAddPadding, in temp1_face and temp2_face so
 * the user sees which face each photo replaces. The first argument is the Glide target that loaded
 * the template; the screen is the one CommonMethods holds.
 */
public final class FaceDetectionResultCallback implements FaceDetectionHelper.FaceDetectionCallback {
    public final Object target;
    public final Bitmap template;

    public FaceDetectionResultCallback(Object target, Bitmap template) {
        this.target = target;
        this.template = template;
    }

    @Override
    public void onFacesDetected(ArrayList faceList) {
        CommonMethods commonMethods = CommonMethods.getInstance();
        if (commonMethods == null || !(commonMethods.getCommonScreenActivity() instanceof CommonScreen)) {
            return;
        }
        CommonScreen screen = (CommonScreen) commonMethods.getCommonScreenActivity();
        if (screen.isFinishing()) {
            return;
        }
        List<Face> faces = (List<Face>) faceList;
        int[] faceViews = {R.id.temp1_face, R.id.temp2_face};
        for (int i = 0; i < faceViews.length && i < faces.size(); i++) {
            Bitmap face = screen.getFaceAndAddPadding(faces, template, i);
            ImageView imageView = screen.findViewById(faceViews[i]);
            if (face != null && imageView != null) {
                imageView.setImageBitmap(face);
            }
        }
    }
}
