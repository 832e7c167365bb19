/*
 * doInBackground puts either the absolute path of the written PNG or a readable error message into
 * the same String result. onPostExecute tells the two apart only by checking whether that string
 * names an existing file. The dialog field links onPreExecute and onPostExecute, and it stays null
 * when the activity was already finishing at start.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders a CardView into a PNG file while a progress dialog shows, then, when the file was written,
 * opens the Save screen and finishes the editor.
 */
public class SaveCardViewAsyncTask extends AsyncTask<CardView, Void, String> {
    public final EditImageActivity activity;
    public Dialog dialog;

    public SaveCardViewAsyncTask(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    @Override
    public final String doInBackground(CardView... params) {
        // Every failure path returns a message instead of throwing. For example, an empty argument
        // list yields Invalid CardView.
        if (params == null || params.length <= 0) return "Invalid CardView.";

        CardView cardView = params[0];
        if (cardView == null) return "CardView is null, cannot save image.";

        // The card must already be laid out. Bitmap.createBitmap throws IllegalArgumentException
        // for a zero width or height, and only IOException is caught below.
        Bitmap cardBitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        cardView.draw(canvas);

        FileOutputStream outputStream = null;
        File file;
        String filePath;
        String fileName;
        try {
            File directory = new File(Result.pathtoSave());
            // The name is FS, then the current millisecond count, then .png, so saves in different
            // milliseconds get different files.
            fileName = "FS" + System.currentTimeMillis() + ".png";
            if (!directory.exists() && !directory.mkdirs()) {
                return "Failed to create directory for image.";
            }
            file = new File(directory, fileName);
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. The stream is flushed and
            // closed before the media scan so the scanner reads the complete file; the later close
            // in finally then does nothing.
            if (cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush();
                outputStream.close();

                scanMediaFile(fileName);


                filePath = file.getAbsolutePath();
            } else {
                return "Failed to compress and save the image.";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Error while saving the image: " + e.getMessage();
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // When the activity is already finishing, no dialog is created and the field stays null,
        // which onPostExecute checks before dismissing.
        if (!activity.isFinishing()) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.save_image_dialog);
            dialog.setCancelable(false);

            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().setupDialog(dialog);
            }

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }

            dialog.getWindow().setGravity(Gravity.CENTER);
            ImageView imageView = dialog.findViewById(R.id.save_saving_gif);
            if (!activity.isFinishing()) {
                Glide.with(activity).asGif().load(R.drawable.saving_gif).into(imageView);
            }
            dialog.show();
        }
    }

    @Override
    public final void onPostExecute(String filePath) {
        super.onPostExecute(filePath);

        // Safely dismiss the dialog if it's still showing
        if (dialog != null && dialog.isShowing()) {
            try {
                // Dismiss is skipped for a finishing or destroyed activity.
                // IllegalArgumentException, thrown when dismissing a dialog whose window is no
                // longer attached, is caught.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Error messages are not paths of existing files, so isFile is false for them and the
        // editor stays open.
        if (!activity.isFinishing() && new File(filePath).isFile()) {
            // Start the save activity
            Intent intent = new Intent(activity, Save.class);
            intent.putExtra("savedVideoPath", filePath);
            intent.putExtra("from", "Result");
            intent.putExtra("resultFrom", "Splash");
            // NEW_TASK with CLEAR_TASK makes Save the root of a fresh task and clears the existing
            // one. setResult runs before finish, so RESULT_OK is set when the editor closes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }
    /**
     * Rebuilds the path from Result.pathtoSave() and the name. It broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE only when the file exists, so the system media index can pick
     * up the new image.
     */
    public final void scanMediaFile(String fileName) {
        File file = new File(Result.pathtoSave(), fileName);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            activity.sendBroadcast(intent);
        }
    }


}
