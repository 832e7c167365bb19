/*
 * Loads the image whose Uri CommonMethods.instance holds, decodes it downsampled and EXIF-rotated,
 * and halves it until it fits 720 by 1080 in a CropImageView with a rotate button. Pressing crop
 * stores the cropped bitmap in CommonMethods.instance.selectedBitmap, scales a copy to 800 by 800
 * in one background task and runs ML Kit face detection on it in a second. Exactly one face saves
 * that copy as a JPEG and finishes with RESULT_OK; zero or several faces show a blocking dialog
 * whose OK goes back. onResume relaunches the app when RemoteValues has lost its config.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;
import com.teldevan.faceswap.ai.art.avatar.generator.services.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.UiHelper;

public class Crop extends AppCompatActivity {

    /**
     * Shown when detection finds two or more faces; kept so dismissDialogs can close it.
     */
    private Dialog moreThanOneFace;
    private CropImageView cropImageView;
    /**
     * Bitmap shown in the cropper after sampling, EXIF rotation and halving; rotate clicks always
     * start from this one, and it is never replaced by a rotated copy.
     */
    private Bitmap resizedBitmap;
    /**
     * Angles for successive rotate clicks, each applied to the unrotated resizedBitmap rather than
     * to the previous result, so the fourth entry, 360, shows the picture in its first orientation
     * again.
     */
    private final int[] rotationAngles = {90, 180, 270, 360};
    /**
     * Taken from CommonMethods.instance in onCreate; stays null when that instance or its Uri is
     * missing, and then no picture is loaded.
     */
    private Uri imageUri;
    /**
     * Made unclickable while a crop is processed, so a second tap cannot start another detection
     * run.
     */
    private CardView crop;
    private ProgressDialog progressDialog;
    /**
     * Shared by both click handlers; its content_type is overwritten before each log call.
     */
    private Bundle cropAnlyticsBundle = new Bundle();

    public FirebaseAnalytics mFirebaseAnaytics;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale LocaleHelper picks before any resources are read,
        // so strings and layouts follow it.
        super.attachBaseContext(LocaleHelper.updateLocale(newBase));
    }

    public Bitmap selectedBitmap;
    private ImageView cropBack;
    private Dialog noFaceFound;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dialogs still showing when the activity goes away are closed here so their windows do
        // not outlive it.
        dismissDialogs();

    }

    /**
     * First of the two chained background steps after cropping: it scales the crop, then hands the
     * result to detectFaces on the main thread.
     */
    public class BitmapProcessingTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            // With no input the task yields null, and onPostExecute then only closes the progress
            // dialog.
            if (bitmaps.length == 0 || bitmaps[0] == null) {
                return null;
            }

            Bitmap inputBitmap = bitmaps[0];
            // The target is a fixed square, so the aspect ratio is not kept: a 400 by 600 crop
            // comes out 800 by 800.
            int width = 800; // Set your desired width
            int height = 800;
            return resizeBitmap(inputBitmap, width, height);


        }

        @Override
        public void onPostExecute(Bitmap processedBitmap) {
            if (processedBitmap != null) {
                detectFaces(processedBitmap);
            }else{
                dismissProcessingDialog();
            }

        }
    }

    /**
     * Index into rotationAngles of the angle the next rotate click uses; it wraps from 3 back to
     * 0.
     */
    private int currentRotationIndex = 0; // Track the current rotation angle index
    private ImageView rotate;

    private Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Ensure the bitmap is not null

        if (bitmap == null) {
            return null;
        }

        // Create a new bitmap with the specified width and height
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a new bitmap turned by angle degrees, with width and height swapped for 90 and 270;
     * null input gives null, and the rotate handler then leaves the view unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            // Handle the case when the bitmap is null
            return null;
        }
    }


    /**
     * Reads the content stream three times: bounds only, then a downsampled decode, then the EXIF
     * orientation in rotateImageIfRequired. A stream that cannot be opened or bytes that do not
     * decode raise IOException rather than returning null.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImageUri) throws IOException {
        // Validate input parameters
        if (context == null || selectedImageUri == null) {
            throw new IllegalArgumentException(" handleSamplingAndRotationBitmap ::::::: Context and selectedImage must not be null");
        }

        // Calculate inSampleSize to reduce memory usage
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With only bounds requested no pixels are allocated; decodeStream just fills outWidth and
        // outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true;

        InputStream imageStream = null;
        try {
            imageStream = context.getContentResolver().openInputStream(selectedImageUri);
            if (imageStream == null) {
                throw new IOException("Unable to open input stream for the provided Uri");
            }
            BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }

        // The limits are 720 wide by 1080 high, the same ones onCreate's halving loop enforces
        // afterwards.
        options.inSampleSize = calculateInSampleSize(options, 720, 1080);
        options.inJustDecodeBounds = false;

        Bitmap imgBitmap = null;
        try {
            // The first stream was consumed and closed, so the Uri is opened again for the real
            // decode.
            imageStream = context.getContentResolver().openInputStream(selectedImageUri);
            if (imageStream == null) {
                throw new IOException("Unable to open input stream for the provided Uri");
            }
            imgBitmap = BitmapFactory.decodeStream(imageStream, null, options);
            if (imgBitmap == null) {
                throw new IOException("Failed to decode bitmap from the provided Uri");
            }

        } finally {
            if (imageStream != null) {
                imageStream.close();
            }
        }


        return rotateImageIfRequired(context, imgBitmap, selectedImageUri);
    }

    /**
     * Finds the largest power of two that keeps both half-sides at or above the requested size.
     * For 4000 wide by 3000 high the halves are 2000 and 1500; at 1 both pass, so it becomes 2;
     * then 1500/2 is 750, below 1080, so 2 is returned and the decode is 2000 by 1500.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Calculate inSampleSize to reduce memory usage
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits decode at full size with inSampleSize 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation from a third stream on the same Uri; only the three plain
     * rotations are applied, and mirrored or transposed tags, like a missing tag, leave the bitmap
     * as decoded.
     */
    private Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(selectedImage);
        int orientation;
        try {
            ExifInterface ei = new ExifInterface(input);

            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    private Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }


    // Saves the Bitmap as a JPG file in the app's pictures folder and finishes with RESULT_OK
    private void saveBitmapAndFinish(Bitmap bitmap) {
        // Writes off the main thread at JPEG quality 50 into a MyAppImage subfolder with a
        // millisecond timestamp name. The result intent carries no extras, so the caller gets
        // neither the path nor the bitmap from it.
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public String doInBackground(Void... voids) {
                // Define the directory where the JPG will be saved
                File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyAppImage");
                if (!directory.exists()) {
                    directory.mkdirs(); // Make directory if it doesn't exist
                }

                // Create a file to save the image
                String fileName = "image_" + System.currentTimeMillis() + ".jpg"; // Unique file name based on timestamp
                File file = new File(directory, fileName);

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Compress the bitmap to JPG and write it to the file output stream
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.flush(); // Ensure all data is written

                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    e.toString();
                    return null; // Return null in case of failure
                }
            }

            @Override
            public void onPostExecute(String savedPath) {

                // Only a non-null path finishes the activity; after a failed write the screen
                // stays as it is.
                if (savedPath != null) {
                    Intent intent = new Intent();

                    setResult(RESULT_OK, intent);
                    finish();

                }

            }
        }.execute();
    }


    /**
     * Runs ML Kit with default detector options on a background thread, blocking on the task
     * through Tasks.await, then branches on the face count on the main thread: two or more show
     * moreThanOneFaces, exactly one saves, and none or a failed detection show noFace. The
     * parameter hides the field of the same name, so the 800 by 800 copy, not the displayed
     * bitmap, is checked and saved.
     */
    private void detectFaces(Bitmap resizedBitmap) {
        // Detect faces in the Bitmap
        new AsyncTask<Void, Void, List<Face>>() {
            @Override
            public List<Face> doInBackground(Void... voids) {
                // Run Face Detection on a background thread

                InputImage image = InputImage.fromBitmap(resizedBitmap, 0);

                FaceDetectorOptions faceDetectorOptions = new FaceDetectorOptions.Builder().build();
                Preconditions.checkNotNull(faceDetectorOptions, "You must provide a valid FaceDetectorOptions.");

                List<Face> faces = null;
                FaceDetector faceDetector = FaceDetection.getClient(faceDetectorOptions);

                try {
                    faces = Tasks.await(faceDetector.process(image));
                } catch (ExecutionException | InterruptedException e) {

                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the detector whether processing succeeded or threw.
                    faceDetector.close();
                }
                // A null here, left by an exception, is handled like an empty list in
                // onPostExecute.
                return faces;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onPostExecute(List<Face> faces) {
                if (faces != null && !faces.isEmpty()) {
                    if (faces.size() > 1) {
                        // Handle case where more than one face is detected

                        moreThanOneFaces();

                    } else {
                        // Exactly one face: save the image and return the result
                        saveBitmapAndFinish(resizedBitmap);
                    }
                } else {
                    // Handle case where no face is detected

                    noFace();

                }

                // Runs after whichever branch was taken, so the progress dialog closes in all
                // three cases.
                dismissProcessingDialog();
            }
        }.execute();
    }


    /**
     * Skipped while finishing, so no dialog is attached to a closing activity.
     */
    private void showProcessingDialog() {
        if (!isFinishing()) {

            progressDialog = new ProgressDialog(Crop.this);
            progressDialog.setMessage("Detecting Face...");
            // Not cancelable, so the user cannot close it during detection; only
            // dismissProcessingDialog or dismissDialogs does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissProcessingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a full-width, centered dialog on a transparent background that back or outside taps
     * cannot close; its OK dismisses it and then leaves Crop through onBackPressed.
     */
    private void moreThanOneFaces() {
        if (!isFinishing()) {
            LayoutInflater inflater = Crop.this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_more_than_one_face, null);

            moreThanOneFace = new Dialog(Crop.this);
            moreThanOneFace.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set the custom view
            moreThanOneFace.setContentView(dialogView);

            moreThanOneFace.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //Setting the background of the dialog to transparent
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, moreThanOneFace.getWindow());
            moreThanOneFace.getWindow().setGravity(Gravity.CENTER);
            moreThanOneFace.setCancelable(false);

            // Handle button clicks here

            TextView ok = moreThanOneFace.findViewById(R.id.ok_more_faces);

            ok.setOnClickListener(view -> {
                if (moreThanOneFace != null && moreThanOneFace.isShowing())
                    moreThanOneFace.dismiss();
                onBackPressed();


            });


            moreThanOneFace.show();
        }
    }

    /**
     * Same construction as moreThanOneFaces with the no-face layout, and its OK likewise dismisses
     * and goes back.
     */
    private void noFace() {
        if (!isFinishing()) {

            LayoutInflater inflater = Crop.this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_no_face, null);

            noFaceFound = new Dialog(Crop.this);
            noFaceFound.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set the custom view
            noFaceFound.setContentView(dialogView);

            noFaceFound.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //Setting the background of the dialog to transparent
            UiHelper.setWindowBackgroundColor(Color.TRANSPARENT, noFaceFound.getWindow());
            noFaceFound.getWindow().setGravity(Gravity.CENTER);
            noFaceFound.setCancelable(false);

            // Handle button clicks here

            TextView ok = noFaceFound.findViewById(R.id.ok_no_faces_in);

            ok.setOnClickListener(view -> {
                if (noFaceFound != null && noFaceFound.isShowing())
                    noFaceFound.dismiss();
                onBackPressed();

            });

            noFaceFound.show();
        }
    }

    /**
     * Each dialog is checked for null first, since any of them may never have been created.
     */
    private void dismissDialogs() {
        if (moreThanOneFace != null && moreThanOneFace.isShowing()) {
            moreThanOneFace.dismiss();
        }
        if (noFaceFound != null && noFaceFound.isShowing()) {
            noFaceFound.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);


        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        setStatusBarBackground();

        cropAnlyticsBundle.putString("Activity","Crop");

        crop = findViewById(R.id.crop);

        cropImageView = findViewById(R.id.cropImageView);
        rotate = findViewById(R.id.rotate);
        cropBack = findViewById(R.id.backCrop);

        // Without the shared instance or its Uri, a toast asks for a restart and the cropper stays
        // empty.
        CommonMethods methods = CommonMethods.instance;
        if (methods != null) {
            if (methods.imageUri != null) {
                imageUri = methods.imageUri;
            } else {
                Toast.makeText(this, "Restart Application", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Restart Application", Toast.LENGTH_SHORT).show();
        }


        Bitmap loadedBitmap = null;

        try {
            if (imageUri != null) {
                loadedBitmap = handleSamplingAndRotationBitmap(this, imageUri);
                if (loadedBitmap != null) {
                    resizedBitmap = loadedBitmap;

                    // Halves both sides until width is at most 720 and height at most 1080: the
                    // 2000 by 1500 decode from the sampling example becomes 1000 by 750, then 500
                    // by 375.
                    while (resizedBitmap.getWidth() > 720 || resizedBitmap.getHeight() > 1080) {
                        resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, resizedBitmap.getWidth() / 2, resizedBitmap.getHeight() / 2, true);
                    }
                    if (resizedBitmap != null) {
                        // Set the loaded and resized Bitmap to the CropImageView
                        cropImageView.setImageBitmap(resizedBitmap);

                    }

                } else {
                    Toast.makeText(Crop.this, "Please try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (IOException e) {
            // A failed decode is only printed; the cropper then stays empty.
            e.printStackTrace();
            // Handle case where the Bitmap could not be loaded
        }

        // Runs after setStatusBarBackground, so the status bar ends up bgColor instead of
        // transparent while the gradient window background stays.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.bgColor));

        crop.setClickable(true);

        // Set a click listener on the rotate button
        rotate.setOnClickListener(new View.OnClickListener() {
            // Rotates the stored resizedBitmap by the next angle and only displays the result:
            // clicks give 90, 180, 270, then 360, which matches the start. A later crop is taken
            // from whatever the view shows.
            @Override
            public void onClick(View view) {
                // Rotate the image using the existing rotateBitmap method
                Bitmap rotatedBitmap = rotateBitmap(resizedBitmap, rotationAngles[currentRotationIndex]);
                if (rotatedBitmap != null) {
                    // Set the rotated Bitmap back to the CropImageView
                    cropImageView.setImageBitmap(rotatedBitmap);
                    // Move to the next rotation angle in the list
                    currentRotationIndex = (currentRotationIndex + 1) % rotationAngles.length;
                }
            }
        });


        // Disables itself first so repeated taps cannot queue more tasks; it is enabled again only
        // when the cropper returns no bitmap. The unscaled crop goes to
        // CommonMethods.instance.selectedBitmap, while detection uses the 800 by 800 copy.
        crop.setOnClickListener(v -> {
            crop.setClickable(false);
            crop.setSelected(true);
            cropAnlyticsBundle.putString("content_type", "Crop");
            if (mFirebaseAnaytics != null) {
                mFirebaseAnaytics.logEvent("crop_clicked", cropAnlyticsBundle);
            }
            selectedBitmap = cropImageView.getCroppedImage();
            if (selectedBitmap != null) {
                CommonMethods.instance.selectedBitmap = selectedBitmap;
                showProcessingDialog();
                resizeAndDetectFaces(selectedBitmap);
            } else {
                // Handle case where cropped Bitmap is null
                crop.setClickable(true);
            }
        });

        cropBack.setOnClickListener(view -> {

            cropAnlyticsBundle.putString("content_type", "Crop");
            if (mFirebaseAnaytics != null) {
                mFirebaseAnaytics.logEvent("crop_back_clicked", cropAnlyticsBundle);
            }
            cropBack.setSelected(true);
            onBackPressed();
        });

    }

    /**
     * Only starts the first background step; the chain continues in
     * BitmapProcessingTask.onPostExecute.
     */
    private void resizeAndDetectFaces(Bitmap resizedBitmap) {

        BitmapProcessingTask processingTask = new BitmapProcessingTask();

        processingTask.execute(resizedBitmap);

    }

    /**
     * Lets the window draw behind a transparent status bar over the status_bar_gradient
     * background; onCreate later replaces the status bar color.
     */
    private void setStatusBarBackground() {
        Window window = getWindow();

        Drawable gradientDrawable = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);

        // Set a custom gradient drawable as the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        window.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Logs a screen view, then checks that RemoteValues and its config still exist; if either is
     * missing, the app's launch activity starts in a cleared task and Crop finishes. With no
     * launch intent it returns and Crop stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        logScreenView(this, "Crop");

        RemoteValues remoteValues = RemoteValues.instance;
        if (remoteValues != null) {
            if (remoteValues.config == null) {
                // Sometimes when app is kept in background for a while it goes null
                Intent in = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (in == null) return;

                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();

            }
        } else {
            // Sometimes when app is kept in background for a while it goes null
            Intent in = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (in == null) return;

            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
        }
    }

    /**
     * Sends a SCREEN_VIEW event with the given name and the activity's simple class name; it
     * relies on mFirebaseAnaytics being set in onCreate.
     */
    public void logScreenView(Activity activity, String screenName) {
        Bundle bundle = UiHelper.bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME, screenName
        );
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS,
                activity.getClass().getSimpleName());
        mFirebaseAnaytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


}
