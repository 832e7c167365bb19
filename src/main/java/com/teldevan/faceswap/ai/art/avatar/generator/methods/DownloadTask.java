/*
 * Downloads a video by HTTP GET into the shared Movies/FSVideos collection through MediaStore,
 * then plays it on a loop in a VideoView. onPreExecute disables and shades the card, and
 * doInBackground streams the bytes into a new MediaStore entry, returning its content URI string
 * or null. On success, onPostExecute restores the card, records the URI in
 * CommonMethods.INSTANCE.downloadedVideoPath and starts playback; on failure it shows a toast.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class DownloadTask extends AsyncTask<String, Void, String> {
    public VideoView videoView;
    public String videoPath;
    public Context context;
    public CardView card;

    /**
     * The Result activity serves as the Context for MediaStore access, colors and toasts.
     * videoPath is replaced by the saved URI on success.
     */
    public DownloadTask(Result context, VideoView videoView, String videoPath, CardView card) {
        this.videoView = videoView;
        this.context = context;
        this.videoPath = videoPath;
        this.card = card;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only the success branch of onPostExecute clears this shade and re-enables the card, so
        // after a failure both remain.
        card.setClickable(false);
        card.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.shade)));
    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read, so execute needs the URL as its first argument, and any extra
        // arguments are ignored.
        String videoUrl = params[0];
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(videoUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            BufferedInputStream in = new BufferedInputStream(inputStream);

            // The timestamp has one-second resolution, so two downloads started in the same second
            // request the same display name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = "video_" + timeStamp + ".mp4";

            ContentValues contentValue = new ContentValues();
            contentValue.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValue.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            // RELATIVE_PATH is a MediaStore column from API level 29; it places the file under
            // Movies/FSVideos in shared storage.
            contentValue.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/FSVideos");

            Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // insert creates the gallery entry before any bytes are copied and returns its URI. If
            // it returns null, nothing is written and the method ends by returning null.
            Uri videoUri = context.getContentResolver().insert(externalUri, contentValue);

            if (videoUri != null) {
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(videoUri)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies up to 1024 bytes per read. read returns -1 only at end of stream,
                    // which ends the loop.
                    while ((len = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    in.close();
                    return videoUri.toString(); // Return the saved video's URI
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deletes the half-written entry so a partial video does not stay in the
                    // gallery.
                    context.getContentResolver().delete(videoUri, null, null);
                }
            } else {
                Objects.toString(videoUri);
            }
        } catch (Exception e) {
            // Catches bad URLs and network failures, including HTTP error statuses, which make
            // getInputStream throw. The method then returns null.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        if (filePath != null) {
            card.setForeground(null);
            card.setClickable(true);
            if (CommonMethods.INSTANCE != null) {
                // Stores the saved URI in CommonMethods.INSTANCE, and is skipped when that
                // instance is null.
                CommonMethods.INSTANCE.downloadedVideoPath = filePath;
            }
            videoView.setVisibility(View.VISIBLE);
            videoPath = filePath;
            MediaController mediaController = new MediaController(context);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(null);
            // VideoView parses this string with Uri.parse, so the content URI from doInBackground
            // plays directly.
            videoView.setVideoPath(videoPath);
            // Starts playback as soon as the media is prepared, with no user action.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Loop the video when it completes
                    videoView.seekTo(0);           // Seek back to the start
                    videoView.start();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false leaves the error unhandled, so VideoView falls back to its
                    // default error handling.
                    return false;
                }
            });
        } else {
            Toast.makeText(context, "Failed to download video", Toast.LENGTH_SHORT).show();
        }
    }
}
