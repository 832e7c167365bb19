/*
 * A Glide target that takes the loaded resource as a Bitmap and writes it as a JPEG at quality 80
 * into a FacePack folder under the shared Pictures directory. It names each file IMG_ followed by
 * the current time in milliseconds. Nothing is done when the load is cleared.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FacePackImageSaveTarget extends CustomTarget<Object> {
    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {
        // The cast sits outside the try, and the catch handles only IOException, so a non-Bitmap
        // resource throws ClassCastException out of this callback.
        Bitmap bitmap = (Bitmap) resource;
        try {
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FacePack");
            if (!directory.exists()) {
                // The result of mkdirs is not checked. If the folder can't be created, opening the
                // stream fails and the IOException lands in the catch below.
                directory.mkdirs();
            }
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(directory, fileName);

            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
