/*
 * AsyncTask that takes a URL string and, on a background thread, opens an HttpURLConnection,
 * connects, opens and closes the response stream, then disconnects. doInBackground returns null
 * whether that succeeds or fails, and both file accessors also return null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamAndPlayTask extends AsyncTask<String, Void, File> {
    public static final int STATE_IDLE = 0;

    public static File getLastPlayedVideoCacheFile() {
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        throw null;
    }

    @Override
    public final File doInBackground(String... params) {

        // Only the first parameter is read; execute() with no arguments makes this throw
        // ArrayIndexOutOfBoundsException, which the try below does not catch.
        String videoUrl = params[0];

        try {
            URL tempUrl = new URL(videoUrl);
            HttpURLConnection tempConnection = null;


            tempConnection = (HttpURLConnection) tempUrl.openConnection();
            tempConnection.connect();



            try {
                InputStream input = tempConnection.getInputStream();
                input.close();
            } finally {
                // The finally disconnects even when getInputStream throws, for example on an HTTP
                // error status, before the outer catch handles it.
                tempConnection.disconnect();
            }


        } catch (Exception e) {

            // Malformed URLs, connection failures and stream errors all end here.
            return null;
        }
        return null;
    }

    @Override
    public final void onPostExecute(File cacheFile) {
        super.onPostExecute(cacheFile);
        throw null;
    }

    public File getTempFile() {
        return null;
    }
}
