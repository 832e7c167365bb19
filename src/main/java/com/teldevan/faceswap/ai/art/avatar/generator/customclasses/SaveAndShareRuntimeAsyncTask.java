package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveAndShareRuntimeAsyncTask {
    public static SaveAndShareRuntimeAsyncTask instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    private SaveAndShareRuntimeAsyncTask() {
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     * The first call creates the instance and later calls return that same one.
     */
    public static synchronized SaveAndShareRuntimeAsyncTask getInstance() {
        if (instance == null) {
            instance = new SaveAndShareRuntimeAsyncTask();
        }
        return instance;
    }

    /**
     * Wraps the intent in a chooser titled Share via so the user picks the target. No package is
     * set and nothing is checked beforehand; an exception from startActivity lands in the catch
     * block and its toast.
     */
    public static void shareWithChooser(Result result, String uri, Uri bitmapUri) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            result.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(result, "Sharing failed, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the chooser version's intent restricted to the Instagram package. The Facebook and
     * WhatsApp methods differ only in package name and toast text.
     */
    public static void shareToInstagram(Result result, String uri, Uri bitmapUri) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // resolveActivity returns null when no installed activity in that package accepts the
            // intent. In that case the user gets the not-installed toast and no launch is
            // attempted.
            if (shareIntent.resolveActivity(result.getPackageManager()) != null) {
                result.startActivity(shareIntent);
            } else {
                Toast.makeText(result, "Instagram app is not installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(result, "Sharing to Instagram failed, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareToFacebook(Result result, String uri, Uri bitmapUri) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareIntent.setPackage("com.facebook.katana");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (shareIntent.resolveActivity(result.getPackageManager()) != null) {
                result.startActivity(shareIntent);
            } else {
                Toast.makeText(result, "Facebook app is not installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(result, "Sharing to Facebook failed, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareToWhatsApp(Result result, String uri, Uri bitmapUri) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.whatsapp");

            if (shareIntent.resolveActivity(result.getPackageManager()) != null) {
                result.startActivity(shareIntent);
            } else {
                Toast.makeText(result, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(result, "Sharing failed, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public class BitmapSaveTask extends AsyncTask<Void, Void, Uri> {
        public static final int STATUS_IDLE = 0;

        @Override
        public final Uri doInBackground(Void... voids) {
                throw null;

        }



        @Override
        public final void onPostExecute(Uri savedUri) {
            if (savedUri != null) {
                // Posts a SavedUriRunnable, given this task and the saved Uri, on the main looper
                // to run 500 milliseconds later.
                new Handler(Looper.getMainLooper()).postDelayed(new SavedUriRunnable(this, savedUri), 500);
            } else {
                Toast.makeText(null, "Failed to save image. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }






    }

}
