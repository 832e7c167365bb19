/*
 * Downloads an image from a URL on an AsyncTask background thread and decodes it to a Bitmap. Back
 * on the main thread it hands the bitmap to the EditImageActivity it was created with. Any other
 * activity, or a null result, leaves the screen unchanged.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageBitmapLoaderTask extends AsyncTask {
    public final Context context;

    public ImageBitmapLoaderTask(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // params[0] is the URL. Any failure, including bad URL, network or undecodable data,
        // yields null, and onPostExecute then does nothing.
        String imageUrl = (String) objects[0];
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed in its own finally and the connection disconnected in the outer
            // one, so both are released even when decoding fails.
            InputStream inputStream = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (bitmap != null) {
            // The UI calls belong here because onPostExecute runs on the main thread; they go in
            // order: setOutputImage, then hideOrignalImage, then setButtonTint.
            if (context != null && context instanceof EditImageActivity) {
                EditImageActivity editImageActivity = (EditImageActivity) context;
                editImageActivity.setOutputImage(bitmap);
                editImageActivity.hideOrignalImage();
                editImageActivity.setButtonTint();
            }
        }
    }
}
