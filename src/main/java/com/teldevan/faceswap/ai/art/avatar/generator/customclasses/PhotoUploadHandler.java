/*
 * Tracks a couple-mode photo-uploaded flag in a private preferences file through a lazily created
 * singleton. isPhotoUploaded reads the flag only for the couple category and answers true
 * otherwise. setPhotoUploaded writes the flag under a second, once-only flag kept in the
 * UPLOADIMAGEATONCEONLY file. As a result, successive writes alternate between the given value and
 * false.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import unnamed.CategoryUtils;

public class PhotoUploadHandler {
    public SharedPreferences prefs;
    public static PhotoUploadHandler instance;
    public Context appContext;

    /**
     * A null context before creation returns null, and the context passed on later calls is
     * ignored.
     */
    public static synchronized PhotoUploadHandler getInstance(Context context) {
        if (instance == null && context != null) {
            Context appContext = context.getApplicationContext();
            instance = new PhotoUploadHandler();
            instance.appContext = appContext;
            instance.prefs = appContext.getSharedPreferences("photo_upload_prefs_cs", Context.MODE_PRIVATE);
        }
        return instance;
    }


    public final boolean isPhotoUploaded() {

        SharedPreferences prefs = this.prefs;
        if (CommonMethods.getInstance() != null) {
            CommonMethods commonMethods = CommonMethods.getInstance();

            // Needs both a non-null selected category and CategoryUtils.matchesCategory("couple");
            // every other case reports uploaded.
            if (commonMethods.getSelectedCatNameForImage() != null && CategoryUtils.matchesCategory("couple")) {
                if (prefs != null) {
                    try {
                        // An unsaved flag reads as true here.
                        return prefs.getBoolean("is_photo_uploaded_cs", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    public void setPhotoUploaded(Context context, boolean isUploaded) {
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            try {
                // Only the first call after a reset stores the given value
                boolean storeGivenValue = false;
                // If the context or this preferences file is null, storeGivenValue stays false and
                // the flag is forced to false below.
                if (context != null && context.getSharedPreferences("UPLOADIMAGEATONCEONLY", Context.MODE_PRIVATE) != null) {

                    SharedPreferences sharedPreferences = context.getSharedPreferences("UPLOADIMAGEATONCEONLY", Context.MODE_PRIVATE);
                    boolean uploadedPhotoFristTimeFromPhotoUploadHandler = false;
                    if (sharedPreferences != null) {
                        uploadedPhotoFristTimeFromPhotoUploadHandler = sharedPreferences.getBoolean("uploadedPhotoFristTimeFromPhotoUploadHandler", false);
                    }
                    SharedPreferences.Editor edit = null;
                    if (sharedPreferences != null) {
                        edit = sharedPreferences.edit();
                    }
                    // Trace: three calls passing true store true, false, true, as the once-only
                    // flag moves false, true, false, true across them.
                    if (!uploadedPhotoFristTimeFromPhotoUploadHandler) {
                        storeGivenValue = true;
                        if (edit != null) {
                            edit.putBoolean("uploadedPhotoFristTimeFromPhotoUploadHandler", true);
                            edit.apply();
                        }
                    } else {
                        storeGivenValue = false;
                        edit.putBoolean("uploadedPhotoFristTimeFromPhotoUploadHandler", false);
                        edit.apply();

                    }
                }
                if (storeGivenValue) {

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("is_photo_uploaded_cs", isUploaded);
                    editor.apply();
                } else {
                    prefs.getBoolean("is_photo_uploaded_cs", false);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("is_photo_uploaded_cs", false);//set false
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
