/*
 * Writes images into a FaceSwapImages folder under the app's external Pictures directory.
 * saveViewBitmap compresses the bitmap an ImageView shows to a timestamped JPEG. It then records
 * the file's absolute path in the CommonMethods slot chosen by the current mode flags, and for a
 * plain upload it also updates several preference stores. copyRawResourceToUri copies a raw
 * resource to an index-named JPEG and returns a file Uri. Both methods report failures through
 * ToastRunnable codes instead of throwing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.PathUtils;
import unnamed.ToastRunnable;

public class ImageSaverFromImageView {

    /**
     * The drawable must be a BitmapDrawable or null. The cast runs before the try block, so any
     * other drawable type throws out of this method. A null drawable shows toast code 2 and writes
     * no file.
     */
    public static void saveViewBitmap(InAppGalleryActivity activity, ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();

            // The timestamp has second resolution, so two saves in the same second get the same
            // name, and the later FileOutputStream truncates and overwrites the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = PathUtils.joinParts("Image_", timeStamp, ".jpg");

            try {
                File directory = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "FaceSwapImages");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(directory, fileName);
                OutputStream stream = new FileOutputStream(file);

                // Quality 100 is the highest JPEG setting. The stream is closed before any path is
                // published, so readers of that path see a complete file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();


                // Routing follows the mode flags. For the couple category or couple face mode,
                // parent mode is checked before pack mode; otherwise pack mode is checked first.
                // Father is tested before mother, and in parent mode with neither set, no path is
                // stored.
                if (CommonMethods.getInstance() != null) {
                    if (CommonMethods.getInstance() != null && CommonMethods.getInstance().getSelectedCatNameForImage() != null && CommonMethods.getInstance().getSelectedCatNameForImage().equals("couple")  || CommonMethods.getInstance() != null && CommonMethods.getInstance().isCoupleFaceMode) {
                        if (CommonMethods.getInstance().isParentPhotoMode) {
                            if (CommonMethods.getInstance().isFatherImageSelection) {
                                CommonMethods.getInstance().setStoreFatherImage(file.getAbsolutePath());
                            } else if (CommonMethods.getInstance().isMotherImageSelection) {
                                CommonMethods.getInstance().setStoreMotherImage(file.getAbsolutePath());
                            }

                        } else {
                            if (CommonMethods.getInstance().isPackPhotoMode) {
                                CommonMethods.getInstance().setUserSelectedPathForPack(file.getAbsolutePath());

                            } else {
                                file.getAbsolutePath();

                                CommonMethods.getInstance().setCoupleUserCustomFaceUploadedPhotoPath(file.getAbsolutePath());

                            }
                        }

                    } else {
                        if (CommonMethods.getInstance().isPackPhotoMode) {
                            CommonMethods.getInstance().setUserSelectedPathForPack(file.getAbsolutePath());

                        } else {
                            if (CommonMethods.getInstance().isParentPhotoMode) {
                                if (CommonMethods.getInstance().isFatherImageSelection) {
                                    CommonMethods.getInstance().setStoreFatherImage(file.getAbsolutePath());
                                } else if (CommonMethods.getInstance().isMotherImageSelection) {
                                    CommonMethods.getInstance().setStoreMotherImage(file.getAbsolutePath());
                                }

                            } else {
                                // Only the plain single-face upload reaches this branch, and only
                                // here are the last-image, first-image and visit-count preferences
                                // touched.
                                CommonMethods.getInstance().setUserUploadedPath(file.getAbsolutePath());
                                SelectedUserLastImage.setSharePreferenceFile(activity, file.getAbsolutePath());
                                if (UserImagePreferences.getUserVisitSession(activity) == 0) {
                                    String value = file.getAbsolutePath();
                                    SharedPreferences.Editor edit = activity.getSharedPreferences("UserImagePreferences", Context.MODE_PRIVATE).edit();
                                    if (edit != null) {
                                        edit.putString("FirstImagePath", value);
                                        edit.apply();
                                    }
                                    CommonMethods.getInstance().setCsUpdatePhotoCount(0);
                                    CommonMethods.getInstance().setFirstPhotoUploded(true);
                                    UserImageSavePreferences.setUserVisitCount(activity, 0);

                                }
                                CommonMethods.getInstance().setUserSelectedAllImageCommonFilePath(file.getAbsolutePath());
                                // Because false is passed, both branches of setPhotoUploaded leave
                                // is_photo_uploaded_cs false; the call mainly flips its once-only
                                // flag.
                                PhotoUploadHandler.getInstance(activity).setPhotoUploaded(activity, false);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any I/O or routing exception stops here, and the caller sees only ToastRunnable
                // code 1, shown on the UI thread.
                activity.runOnUiThread(new ToastRunnable(activity, 1));
            }

        } else {
            activity.runOnUiThread(new ToastRunnable(activity, 2));
        }
    }

    /**
     * Returns a file Uri on success or null on any failure. The name depends only on fileIndex, so
     * an index always maps to the same file, which is deleted and rewritten.
     */
    public static Uri copyRawResourceToUri(InAppGalleryActivity activity, int rawResId, String fileIndex) {
        try {
            String fileName = PathUtils.joinParts("Image_", fileIndex, ".jpg");
            File dir = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "FaceSwapImages");
            if (!dir.exists()) dir.mkdirs();

            File outFile = new File(dir, fileName);
            if (outFile.exists()) outFile.delete();

            try (InputStream inputStream = activity.getResources().openRawResource(rawResId);
                 OutputStream outputStream = new FileOutputStream(outFile)) {
                // Copies in 4096-byte chunks, writing only length bytes so a short final chunk
                // isn't padded. Both streams close through try-with-resources even if the copy
                // throws.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }

            return Uri.fromFile(outFile);

        } catch (Exception e) {
            e.printStackTrace();
            // A main-looper Handler lets toast code 0 appear even when this method runs off the UI
            // thread.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new ToastRunnable(activity, 0));
        }
        return null;
    }


}
