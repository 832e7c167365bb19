/*
 * AsyncTask with no input or progress type whose background step yields a Bitmap, which
 * onPostExecute receives on the main thread and which may be null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

public class LoadResultBitmapTask extends AsyncTask<Void, Void, Bitmap> {
    public static final int STATE_IDLE = 0;

    @Override
    public final Bitmap doInBackground(Void... voids) {
        throw null;
    }

    @Override
    public final void onPostExecute(@Nullable final Bitmap bitmap) {
        throw null;
    }
}
