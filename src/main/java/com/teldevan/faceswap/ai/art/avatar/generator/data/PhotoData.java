package com.teldevan.faceswap.ai.art.avatar.generator.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * The file a camera photo is written into. createImageFile makes it and keeps its path, so that
 * getFileProviderUri, called on a new instance when the camera returns, finds the same file.
 */
public class PhotoData {
    public final Context context;

    public PhotoData(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("PhotoData", Context.MODE_PRIVATE);
    }

    /**
     * An empty JPEG file in the app's own Pictures folder, so no storage permission is needed.
     */
    public File createImageFile() throws IOException {
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        File imageFile = File.createTempFile("camera_" + System.currentTimeMillis(), ".jpg", directory);
        preferences().edit().putString("capturePath", imageFile.getAbsolutePath()).apply();
        return imageFile;
    }

    /**
     * The FileProvider Uri of the last file createImageFile made, or null when there is none.
     */
    public Uri getFileProviderUri() {
        String path = preferences().getString("capturePath", null);
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
