/*
 * Backs an in-app photo picker grid. The first two cells are Camera and Gallery tiles drawn from
 * drawable resource names, and later cells show image file paths. It also holds helpers for
 * InAppGalleryActivity: launching the system picker (request 101) or camera (request 1002, writing
 * to a FileProvider URI kept in captureUri), decoding a picked URI into a downsampled,
 * EXIF-upright bitmap, and running face detection on it. Chosen-mark state is read at bind time
 * from the static SharedImageSelection, and clicks go to a GalleryClickListener built with the
 * adapter, position and item string.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adaters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceCasesWarningDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceDetectionHelper;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.data.PhotoData;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackSelectGenderActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.GalleryClickListener;

public class GalleryImageAdapter extends RecyclerView.Adapter  {

    /**
     * One background thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Activity activity;
    public List items;
    public Context context;
    /**
     * Set by launchCamera before the camera starts, so the result handler can find where the photo
     * was written; it stays null until a launch reaches the URI step.
     */
    public Uri captureUri;


    /**
     * Leaves activity, items and context null; getItemCount, binding and the launch helpers need
     * them assigned first.
     */
    public GalleryImageAdapter() {
    }

    public GalleryImageAdapter(Activity activity, Context context, List items) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    /**
     * Finishing the gallery after the forward slide means Back from gender selection does not
     * return here.
     */
    public static void openFacePackSelection(InAppGalleryActivity activity) {
        Intent intent = new Intent(activity, FacePackSelectGenderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        activity.finish();
    }


    /**
     * Opens the URI three times because each decode consumes its stream: first for bounds only,
     * then for the sampled pixels, then for EXIF orientation.
     */
    public static Bitmap loadOrientedBitmap(InAppGalleryActivity activity, Uri selectedImage) throws IOException {
        if (selectedImage == null) {
            throw new IllegalArgumentException("Context and selectedImage must not be null");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = null;
        Bitmap bmp;
        try {
            input = activity.getContentResolver().openInputStream(selectedImage);
            if (input == null) {
                throw new IOException("Unable to open input stream for the provided Uri");
            }
            // Decode dimensions first
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            // Calculate inSampleSize
            int inSampleSize = 1;
            // Worked example with a 3000 by 4000 (width by height) image: halfHeight is 2000 and
            // halfWidth is 1500. At size 1 both checks pass (2000 ≥ 1080, 1500 ≥ 720), so the size
            // becomes 2. Then 1000 < 1080 stops the loop, and the image decodes at 1500 by 2000.
            if (options.outHeight > 1080 || options.outWidth > 720) {
                final int halfHeight = options.outHeight / 2;
                final int halfWidth = options.outWidth / 2;
                while ((halfHeight / inSampleSize) >= 1080
                        && (halfWidth / inSampleSize) >= 720) {
                    inSampleSize *= 2;
                }
            }
            // The loop only doubles, so the sample size is always a power of two.
            options.inSampleSize = inSampleSize;
            // Must be cleared, or the second decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false;

            // Decode bitmap with inSampleSize set
            input = activity.getContentResolver().openInputStream(selectedImage);
            if (input == null) {
                throw new IOException("Unable to open input stream for the provided Uri");
            }
            bmp = BitmapFactory.decodeStream(input, null, options);
            if (bmp == null) {
                throw new IOException("Failed to decode bitmap from the provided Uri");
            }
        } catch (SecurityException e) {
            throw new IOException("Permission denied to access the URI", e);
        } finally {
            if (input != null) {
                input.close();
            }
        }

        // Rotate bitmap based on orientation
        InputStream exifInput = activity.getContentResolver().openInputStream(selectedImage);
        int orientation;
        try {
            ExifInterface exifInterface = new ExifInterface(exifInput);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            if (exifInput != null) {
                exifInput.close();
            }
        }

        // Only the three pure rotations are handled; flip orientations fall through and return the
        // bitmap as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bmp, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bmp, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bmp, 270);
        }

        return bmp;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        // For 90 and 270 degrees the result has width and height swapped; filter true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Does nothing without an activity, or when no app answers ACTION_PICK for images. The picked
     * image arrives in the launching activity's result callback under request code 101.
     */
    @SuppressLint({"IntentReset", "QueryPermissionsNeeded"})
    public final void pickFromGallery() {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*"); // Set type as image
            // Check if there's an app installed to handle the intent
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                try {
                    ((Activity) context).startActivityForResult(intent, 101);
                } catch (ActivityNotFoundException e) {
                    // No app available to pick an image
                }
            }
        }
    }

    //--------------------- Launch Camera Function ---------------------
    public final void launchCamera(Activity activity) {
        if (activity != null) {
            try {
                // Set before any other step, so it stays true even when file creation or the
                // launch throws.
                MyAppOpen.isExternalIntentOpen = true;
                File imageFile = new PhotoData(activity).createImageFile();

                // Check if image file is created successfully
                if (imageFile != null) {
                    // The authority is the package name plus ".fileprovider" and must match the
                    // provider declared in the manifest.
                    captureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);

                    // Create an intent to open the camera
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    // Lets the camera app write into the URI; the result comes back under request
                    // code 1002.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 1002);
                }
            } catch (Exception exception) {

                // Any failure is printed and the camera does not open; captureUri may already hold
                // the new URI if the failure came after it was set.
                exception.printStackTrace();
            }
        }
    }


    /**
     * Face check of the picked photo (InAppGalleryActivity calls it on this adapter's executor).
     * No face shows the no-face sheet; one face is cropped and saved and the gallery goes on;
     * several faces open FacesDialog, where the user picks one.
     */
    public final void analyzeBitmap(Bitmap bitmap, InAppGalleryActivity activity) {
        // The finishing and destroyed check drops results that arrive after the activity starts
        // closing, so no dialog is attached to it.
        activity.runOnUiThread(() -> FaceDetectionHelper.detectFaces(activity, bitmap, null, faces -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (faces.isEmpty()) {
                new FaceCasesWarningDialog(activity, activity.getString(R.string.swap_no_face_heading),
                        activity.getString(R.string.swap_no_face_description)).show();
            } else {
                // The one-face case still builds a FacesDialog, because saveSelectedFace is given
                // that dialog rather than the face, but the dialog is never shown.
                FacesDialog facesDialog = new FacesDialog(activity, faces, bitmap);
                if (faces.size() == 1) {
                    FacesDialog.saveSelectedFace(facesDialog);
                } else {
                    facesDialog.show();
                }
            }
        }));
    }


    public static class GalleryImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final ImageView chosenMark;
        public final ProgressBar progressBar;
        public final TextView nameView;


        public GalleryImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            progressBar = itemView.findViewById(R.id.progress_bar);

            chosenMark = itemView.findViewById(R.id.chosenOne);

            nameView = itemView.findViewById(R.id.optionNameGallery);

            RelativeLayout relativeLayout = itemView.findViewById(R.id.galleryRelativeLayout);
        }
    }

    //---------------------recyclerView adapter functions---------------------
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up a drawable by name; a null name or an unknown name both give 0.
     */
    @SuppressLint("DiscouragedApi")
    public int getResourceImage(String resourceName) {
        int drawable =0;
        if (resourceName!=null) {
            // Drawable is in drawable folder of res
            drawable = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

        }
        return drawable;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_container, parent, false);
        return new GalleryImageViewHolder(view);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GalleryImageAdapter.GalleryImageViewHolder galleryImageViewHolder = (GalleryImageAdapter.GalleryImageViewHolder) holder;

        // Out-of-range positions hide the image and clear the label and progress bar instead of
        // binding.
        if (position >= 0 && position < items.size()) {

            ImageView imageView = galleryImageViewHolder.imageView;

            ImageView chosenMark = galleryImageViewHolder.chosenMark;

            ProgressBar progressBar = galleryImageViewHolder.progressBar;

            TextView nameView = galleryImageViewHolder.nameView;

            imageView.setVisibility(View.VISIBLE );

            //if condition for the position we want to show its photos
            String galleryItem = (String) items.get(position);

            // Positions 0 and 1 are reserved tiles whose items are drawable names; they never show
            // the chosen mark.
            if(position == 0 || position == 1){
                chosenMark.setVisibility(View.GONE);

                progressBar.setVisibility(View.GONE);

                if(position == 0){
                    nameView.setText(context.getString(R.string.camera));
                }else {
                    nameView.setText(context.getString(R.string.gallery));
                }

                int resourceId = getResourceImage(galleryItem); // it will return 0 if resource file not found
                Glide.with(imageView.getContext())
                        .load(resourceId)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
            else {
                nameView.setText("");

                progressBar.setVisibility(View.GONE);

                // From position 2 on, each item is a file system path loaded as a File.
                Glide.with(imageView.getContext())
                        .load(new File(galleryItem))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);

                // Every branch sets chosenMark explicitly because recycled holders keep earlier
                // visibility. The mark shows only when a URI is selected, isSelected is false,
                // isGalleryImageSelected is true, and the URI path ends with the item. For
                // example, item "/x/a.jpg" matches a selected path "/root/x/a.jpg".
                Uri selectedUri = SharedImageSelection.getSelectedImageUri();

                if (selectedUri != null) {
                    boolean isSelected = SharedImageSelection.isSelected;
                    boolean isGalleryImageSelected = SharedImageSelection.isGalleryImageSelected;

                    if (!isSelected && isGalleryImageSelected) {

                        String selectedPath = selectedUri.getPath();

                        if (selectedPath != null && selectedPath.endsWith(galleryItem)) {
                            chosenMark.setVisibility(View.VISIBLE);
                        } else {
                            chosenMark.setVisibility(View.GONE);
                        }
                    } else {
                        chosenMark.setVisibility(View.GONE);
                    }
                } else {
                    chosenMark.setVisibility(View.GONE);
                }
            }

            // Set for both tile kinds; the listener receives this adapter, the position and the
            // raw item string.
            imageView.setOnClickListener(new GalleryClickListener(this, position, galleryItem));
        }else {
            galleryImageViewHolder.imageView.setVisibility(View.GONE);

            galleryImageViewHolder.nameView.setText("");

            galleryImageViewHolder.progressBar.setVisibility(View.GONE);

        }
    }
}
