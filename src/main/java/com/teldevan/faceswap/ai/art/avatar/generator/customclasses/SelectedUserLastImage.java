/*
 * Stores and reads the UserLastImageSelectionForGallery string in the private
 * UserLastImageSelection preferences. Both methods silently do nothing for a null context.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.SharedPreferences;

public class SelectedUserLastImage {
    /**
     * apply writes the value to memory at once and to disk in the background. A null filePath is
     * stored as a removal of the key.
     */
    public static void setSharePreferenceFile(Context context, String filePath) {
        if (context != null && context.getSharedPreferences("UserLastImageSelection", Context.MODE_PRIVATE) != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("UserLastImageSelection", Context.MODE_PRIVATE).edit();
            if (editor != null) {
                editor.putString("UserLastImageSelectionForGallery", filePath).apply();
            }
        }
    }

    /**
     * Returns null for a null context or when no path has been stored yet.
     */
    public static String getSharePreferenceFile(Context context) {
        if (context != null && context.getSharedPreferences("UserLastImageSelection", Context.MODE_PRIVATE) != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("UserLastImageSelection", Context.MODE_PRIVATE);
            if (sharedPrefs != null) {
                return sharedPrefs.getString("UserLastImageSelectionForGallery", null);
            }
        }
        return null;
    }



}
