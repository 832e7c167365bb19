/*
 * Saves a bitmap as a JPEG into a directory chosen from the app's current photo mode and reports
 * the result on the main thread. saveBitmapAsync hands the work to a single background thread
 * through BitmapSaveTask. saveBitmap writes the file and posts an ImageSaveResultRunnable carrying
 * either the absolute path or the exception. The target directory depends on flags read from the
 * CommonMethods singleton: a public user-photo folder, a public face-pack folder, or a private
 * couple-photo folder in app storage.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BitmapSaveTask;
import unnamed.ImageSaveResultRunnable;
import unnamed.PathUtils;

public class FaceBitmapSaver {

    /**
     * With a single thread, queued saves never run concurrently and execute in the order they were
     * submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * A Handler bound to the main looper, used to deliver save results on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void saveBitmapAsync(Bitmap bitmap, Context context, Runnable onComplete) {
        // A null bitmap skips the queue entirely and runs onComplete synchronously on the caller's
        // thread.
        if (bitmap == null) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }

        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(bitmap, context, 13, onComplete);
        executor.execute(bitmapSaveTask);
    }

    /**
     * Runs on the calling thread. Every failure below is caught, so both success and failure reach
     * the main thread through the same posted runnable.
     */
    public static void saveBitmap(Bitmap bitmap, Context context, Runnable onComplete) {
        String path;
        Exception exception = null;
        try {
            if (bitmap == null) {
                throw new IOException("Failed to rotate bitmap.");
            }

            File targetDirectory = getTargetImagesDirectory(context);
            if (targetDirectory == null) {
                throw new IOException("Target image directory is null.");
            }

            if (!targetDirectory.exists()) {
                if (!targetDirectory.mkdirs()) {
                    throw new IOException("Failed to create target directory.");
                }
            }

            // File names are made distinct by the current time in milliseconds, in the form
            // fsm_user_image_<millis>.jpg.
            String fileName = "fsm_user_image_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(targetDirectory, fileName);

            // Try-with-resources closes the stream even when compress fails or throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                // Quality 95 on JPEG's scale of 0 to 100.
                boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
                fileOutputStream.flush();
                // compress can report failure by returning false, so that result is turned into an
                // IOException that lands in the shared catch.
                if (!success) {
                    throw new IOException("Bitmap.compress() returned false");
                }
            }

            path = imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.getMessage();
            path = null;
            exception = e;
        }

        // path is null exactly when exception is set, and non-null exactly when it is not.
        ImageSaveResultRunnable imageSaveResultRunnable = new ImageSaveResultRunnable(path, context, exception, onComplete, 3);
        mainHandler.post(imageSaveResultRunnable);
    }

    public static String getFsmUserPhotoPath() {
        String sdCardPath;
        // From API 30 (Android 11) the base is the public Pictures directory; older versions use
        // the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else
        {
            sdCardPath = Environment.getExternalStorageDirectory().toString();
        }

        return new File(PathUtils.concat(sdCardPath, "/fsmUserPhoto")).getPath();
    }

    public static String getFacePacksPhotoPath() {
        String sdCardPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sdCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else
        {
            sdCardPath = Environment.getExternalStorageDirectory().toString();
        }

        return new File(PathUtils.concat(sdCardPath, "/facePacksPhoto")).getPath();
    }

    private static File getTargetImagesDirectory(Context context) {
        // A non-Activity context yields null, which saveBitmap turns into an IOException.
        if (!(context instanceof Activity)) return null;

        try {
            if (CommonMethods.getInstance()!= null)
            {
                // && binds tighter than ||, so this branch is taken when the selected category
                // equals "couple" or when isCoupleFlow is set, whatever the category is.
                if (CommonMethods.getInstance().getSelectedCatNameForImage() != null && CommonMethods.getInstance().getSelectedCatNameForImage().equals("couple") || CommonMethods.getInstance().isCoupleFlow)
                {
                    // Mode flags are checked in the order user photo, face pack, couple photo. The
                    // first true flag wins, and if none is set the user-photo folder is used.
                    if (CommonMethods.getInstance().isUserPhotoMode)
                    {
                        return new File(getFsmUserPhotoPath());
                    }
                    else if (CommonMethods.getInstance().isFacePackMode)
                    {
                        return new File(getFacePacksPhotoPath());
                    }
                    else if (CommonMethods.getInstance().isCouplePhotoMode)
                    {
                        // Use app-specific storage (doesn't require permission)
                        File coupleDir = new File(context.getFilesDir(), "fsmUserCouplePhoto");
                        // The result of mkdirs is ignored here; saveBitmap checks the directory
                        // again and throws if it still cannot be created.
                        if (!coupleDir.exists()) {
                            coupleDir.mkdirs();
                        }
                        return new File(coupleDir.getAbsolutePath());
                    }
                    else
                    {
                        return new File(getFsmUserPhotoPath());
                    }
                }
                else if (CommonMethods.getInstance().isFacePackMode)
                {
                    return new File(getFacePacksPhotoPath());
                }
                else
                {
                    return new File(getFsmUserPhotoPath());
                }
            }
            else
            {
                return new File(getFsmUserPhotoPath());
            }
        } catch (Exception e) {
            // An exception from the singleton lookups falls through to the default user-photo
            // folder below.
            e.getMessage();
        }

        return new File(getFsmUserPhotoPath());
    }
}
