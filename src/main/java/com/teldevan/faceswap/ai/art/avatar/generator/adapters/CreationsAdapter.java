/*
 * Shows saved creation files from a list of paths, choosing per row between an image loaded with
 * Glide and a muted, looping VideoView, based on the file extension. Tapping either view opens the
 * Save activity with the file's path. The share button sends the file as a FileProvider URI in an
 * ACTION_SEND intent. The delete button asks for confirmation in a dialog, deletes the file,
 * removes the path from the shared list and rebinds every row. Both the constructor and a delete
 * switch the static MyCreations.imageNotThereLay between visible and gone, so that view must
 * already be set before the adapter is built.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MyCreations;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;

import java.io.File;
import java.util.List;

public class CreationsAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * The constructor stores the caller's list reference, so removals made on delete also shrink
     * the caller's list.
     */
    public List<String> images;

    /**
     * Only the value "faceavatar" changes the layout, making cards square; null or any other value
     * gives 9:16 cards.
     */
    public String type;

    public CreationsAdapter(Context context, List<String> images, String type) {
        this.images = images;
        this.context = context;
        this.type = type;
        // A null or empty list shows the empty-state layout; any entry hides it.
        if (images != null && images.size() > 0) {
            MyCreations.imageNotThereLay.setVisibility(View.GONE);
        } else {
            MyCreations.imageNotThereLay.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, deleteButton, shareButton;
        public VideoView videoView;
        public CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item);
            deleteButton = itemView.findViewById(R.id.delete_galleryImage);
            shareButton = itemView.findViewById(R.id.share_galleryImage);
            cardView = itemView.findViewById(R.id.creationsCardView);
            videoView = itemView.findViewById(R.id.video_item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        final ViewHolder viewHolder = (ViewHolder) holder;

        // Skips binding when the position is past the end of the list, leaving the recycled row's
        // old content in place.
        if (!images.isEmpty() && images.size() > position) {
            File data = new File(images.get(position));

            // The card's ratio is set on every bind, because holders are reused across rows and
            // the ratio must not carry over from an earlier binding.
            if (type != null && type.equals("faceavatar")) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
                layoutParams.dimensionRatio = "1:1";
                viewHolder.cardView.setLayoutParams(layoutParams);
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
                layoutParams.dimensionRatio = "9:16";
                viewHolder.cardView.setLayoutParams(layoutParams);
            }

            // The extension comes back lowercased, so "PHOTO.JPG" gives "jpg" and takes the image
            // branch. A name matching neither list runs neither branch, so both views keep the
            // visibility from the holder's previous binding.
            String fileExtension = getFileExtension(data);
            if (fileExtension != null && (
                    fileExtension.equalsIgnoreCase("jpg") ||
                            fileExtension.equalsIgnoreCase("jpeg") ||
                            fileExtension.equalsIgnoreCase("png") ||
                            fileExtension.equalsIgnoreCase("gif") ||
                            fileExtension.equalsIgnoreCase("bmp"))) {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.videoView.setVisibility(View.GONE);

                Glide.with(context).load(data).into(viewHolder.image);
            } else if (getFileExtension(data) != null && (getFileExtension(data).equalsIgnoreCase("mp4") || getFileExtension(data).equalsIgnoreCase("3gp") || getFileExtension(data).equalsIgnoreCase("avi") || getFileExtension(data).equalsIgnoreCase("flv") || getFileExtension(data).equalsIgnoreCase("wmv"))) {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.videoView.setVisibility(View.VISIBLE);

                // Playback starts as soon as the row is bound. The completion listener seeks to 0
                // and restarts, which loops the clip.
                viewHolder.videoView.setVideoURI(Uri.fromFile(data));
                viewHolder.videoView.start();
                viewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        viewHolder.videoView.seekTo(0);
                        viewHolder.videoView.start(); // Start the video again
                    }
                });
                viewHolder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Volume can only be set on the MediaPlayer, which is first available in
                        // this callback, so each clip plays muted.
                        mp.setVolume(0f, 0f); // Set both left and right volumes to 0
                    }
                });
            }

            // Images and videos both use the "savedVideoPath" extra. The position is captured when
            // the row is bound, not read again when it is tapped.
            viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Save.class);
                    intent.putExtra("savedVideoPath", images.get(position));

                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(intent, options.toBundle());
                }
            });
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, Save.class);
                    intent.putExtra("savedVideoPath", images.get(position));

                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    context.startActivity(intent, options.toBundle());
                }
            });
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String shareFilePath = images.get(position);

                    File shareFile = new File(shareFilePath);

                    // The authority is the package name plus ".fileprovider" and must match the
                    // FileProvider declared for the app, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(shareFilePath));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name));
                    String shareMessage = "I'm using " + context.getResources().getString(R.string.app_name) + " ! Get the app free at " + " : https://play.google.com/store/apps/details?id=";
                    shareMessage = shareMessage + context.getPackageName();
                    String shareExt = getFileExtension(shareFile);
                    boolean isVideo = shareExt != null && (shareExt.equals("mp4") || shareExt.equals("3gp") || shareExt.equals("avi") || shareExt.equals("flv") || shareExt.equals("wmv"));
                    shareIntent.setType(isVideo ? "video/*" : "image/*");
                    // This replaces the app-name text put under the same key a few lines above.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    context.startActivity(shareIntent);
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Casting assumes the adapter was built with an Activity context. When the
                    // activity is finishing, no dialog is shown.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                    // The one-element array gives the anonymous listeners below a final reference
                    // to the dialog.
                    final Dialog[] dialog = {new Dialog(context)};
                    dialog[0].requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog[0].setContentView(R.layout.delete_image_custom_dialog);
                    Window window = dialog[0].getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        window.setWindowAnimations(R.style.RatingDialogAnimation);
                    }
                    final int CUR_GRAVITY = Gravity.CENTER;
                    int mGravity = CUR_GRAVITY;
                    dialog[0].getWindow().setGravity(mGravity);

                    dialog[0].setCancelable(true);

                    CardView yesBtn = dialog[0].findViewById(R.id.dialog_ok);
                    CardView cancelBtn = dialog[0].findViewById(R.id.dialog_cancel);
                    cancelBtn.setVisibility(View.VISIBLE);

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog[0] != null && dialog[0].isShowing()) {
                                dialog[0].dismiss();
                            }
                        }
                    });

                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (images.size() >= position) {

                                // The path is removed from the list even if the file is missing or
                                // delete() fails; only the logged message differs.
                                File delFile = new File(images.get(position));

                                if (delFile.exists()) {
                                    if (delFile.delete()) {
                                        System.out.println("file Deleted :" + images.get(position));
                                    } else {
                                        System.out.println("file not Deleted :" + images.get(position));
                                    }
                                }

                                images.remove(position);
                                // Rebinding all rows refreshes the positions that each row's
                                // listeners captured, since later items have shifted down by one.
                                notifyDataSetChanged();

                                if (dialog[0] != null && dialog[0].isShowing()) {
                                    dialog[0].dismiss();
                                }

                                // Shows the empty-state layout again once the last item is
                                // deleted.
                                if (images != null && images.size() > 0) {
                                    MyCreations.imageNotThereLay.setVisibility(View.GONE);
                                } else {
                                    MyCreations.imageNotThereLay.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    dialog[0].show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return images == null ? 0 : images.size();
    }

    /**
     * Returns the lowercased text after the last dot, or null if there is no dot or the dot is the
     * last character. For example, "a.tar.GZ" gives "gz", "photo." gives null, "README" gives null
     * and ".png" gives "png".
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf('.');

        if ((dotIndex != -1) && (dotIndex < (fileName.length() - 1))) {
            String extension = fileName.substring(dotIndex + 1).toLowerCase();
            return extension;
        }

        return null;
    }
}
