/*
 * Checks the My creations screen against real files in Robolectric's external storage. Saved
 * results are written into the app's save folder and into a movies subfolder with chosen
 * modification times. The screen is then built, its main looper drained, and the list, the empty
 * view, opening an item and deleting one are checked. Deletion goes through Media, a content
 * provider registered under the media store authority. Its delete throws a recoverable security
 * exception until its static consented flag is set, so the test can check both the consent request
 * and the removal once the result comes back.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** My creations lists the saved results, opens one in Save and deletes one after the user's consent. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    /**
     * Writes a three-byte file and sets its modification time, which the list order is checked
     * against; mkdirs creates the folder on first use and does nothing if it already exists.
     */
    private static File saved(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    private static MyCreations open() {
        MyCreations activity = Robolectric.buildActivity(MyCreations.class).setup().get();
        // Runs the tasks posted during setup, so the list is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsSavedImagesAndVideosNewestFirstAndOpensOneInSave() throws IOException {
        File image = saved(new File(Result.pathtoSave()), "FS1.png", 1_000_000L);
        // The video gets the later time (2,000,000 ms against 1,000,000 ms), so newest-first puts
        // it at index 0 and the image at index 1, even though the two files sit in different
        // folders.
        File video = saved(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "FSVideos"), "video_1.mp4", 2_000_000L);

        MyCreations activity = open();
        RecyclerView list = activity.findViewById(R.id.creationRecyclerViewLayout);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(video.getAbsolutePath(), activity.creations.get(0));
        assertEquals(image.getAbsolutePath(), activity.creations.get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.imageNotThereLay2).getVisibility());

        // Row 0 is the video, so its path is the one expected in the savedVideoPath extra.
        list.getChildAt(0).findViewById(R.id.image_item).performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(Save.class.getName(), save.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), save.getStringExtra("savedVideoPath"));
    }

    @Test
    public void showsTheEmptyViewWhenNothingIsSaved() {
        MyCreations activity = open();
        assertEquals(0, activity.creations.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageNotThereLay2).getVisibility());
    }

    @Test
    public void deletesASavedResultOnceTheUserConsents() throws IOException {
        File image = saved(new File(Result.pathtoSave()), "FS2.png", 1_000_000L);
        // Routes the screen's media store queries and deletes to Media; consented is static and
        // may keep a value from an earlier test, so it is reset here.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.consented = false;

        MyCreations activity = open();
        RecyclerView list = activity.findViewById(R.id.creationRecyclerViewLayout);
        list.getChildAt(0).findViewById(R.id.delete_galleryImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // The file belongs to the media store: the system asks the user first (request 1001).
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // Before consent, both the file and its list entry remain.
        assertTrue(image.exists());
        assertEquals(1, activity.creations.size());

        // Consent is set before result 1001 is delivered, so the retried delete reaches the file;
        // the adapter then has zero items and the empty view shows.
        Media.consented = true;
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, null);
        assertFalse(image.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageNotThereLay2).getVisibility());
    }

    /** The media store of the test: one row per existing file; a delete needs the user's consent first. */
    public static class Media extends ContentProvider {
        /**
         * These fields are static because Robolectric creates the provider instance, not the test;
         * they carry state from query to delete and from one test to the next.
         */
        static boolean consented;
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            // Reads only the first selection argument, as a file path; when that file exists it
            // returns one row with the fixed id 7 and remembers the path for delete.
            if (args != null && new File(args[0]).exists()) {
                path = args[0];
                cursor.addRow(new Object[]{7L});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Without consent it throws a RecoverableSecurityException that holds an immutable
            // PendingIntent, which is what leads the screen to ask the system for the user's
            // permission.
            if (!consented) {
                PendingIntent ask = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                throw new RecoverableSecurityException(new SecurityException("not the owner"), "Allow the delete?",
                        new RemoteAction(Icon.createWithResource("android", android.R.drawable.ic_delete), "Allow", "Allow", ask));
            }
            // Deletes the path last seen by query, so a query must run before a delete; it returns
            // 1 or 0 depending on whether the file was removed.
            return new File(path).delete() ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
