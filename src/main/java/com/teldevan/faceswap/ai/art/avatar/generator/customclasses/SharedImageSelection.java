/*
 * Holds process-wide static state about the currently chosen image: its Uri, a source string, a
 * selected flag, gallery and recent flags, and one GalleryUpdateListener. Plain setters only
 * assign fields. Only the three-argument setSelectedImageUri also notifies, by posting a
 * DispatchRunnable built with 2 to the main looper when a listener is registered.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import unnamed.DispatchRunnable;

public class SharedImageSelection {
    public static Uri selectedImageUri;

    public static String from;

    public static boolean isSelected;


    public interface GalleryUpdateListener {
        void onGalleryUpdated();
    }

    public static GalleryUpdateListener listener;
    public static boolean isGalleryImageSelected;
    public static boolean isRecentImageSelected;

    public static void setSelectedImageUri(Uri uri) {
        selectedImageUri = uri;
    }

    public static void setFrom(String value) {
        from = value;
    }

    public static String getFrom() {
        return from;
    }

    public static Uri getSelectedImageUri() {
        return selectedImageUri;
    }

    /**
     * All three fields are set before posting. The runnable then runs on the main thread after the
     * current main-thread message, whichever thread called this.
     */
    public static void setSelectedImageUri(Uri uri, boolean selected, String source) {
        selectedImageUri = uri;
        isSelected = selected;
        from = source;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(2));
        }
    }

    public static void setListener(GalleryUpdateListener galleryListener) {
        listener = galleryListener;
    }

    public static void setIsGalleryImageSelected(boolean isGalleryImageSelected) {
        SharedImageSelection.isGalleryImageSelected = isGalleryImageSelected;
    }

    public static void setIsRecentImageSelected(boolean isRecentImageSelected) {
        SharedImageSelection.isRecentImageSelected = isRecentImageSelected;
    }
}
