/*
 * Lists saved creation files, given as path strings, with Glide thumbnails. Tapping an item opens
 * the Save screen with its path. The delete button asks for confirmation and then works through
 * three steps: a MediaStore delete by row id, a MediaStore delete matching the path, and finally a
 * direct File.delete. On Android Q and later, a RecoverableSecurityException launches the system
 * consent prompt and stores the pending URI and path in MyCreations' static fields so the activity
 * can finish the job. The adapter also toggles MyCreations' static empty-state view whenever the
 * list becomes empty or non-empty.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MyCreations;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Save;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreationsAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list object itself, so deletions below remove entries from the list
     * MyCreations passed in.
     */
    public final List items;
    public final MyCreations activity;


    public CreationsAdapter(MyCreations activity, ArrayList items) {
        this.items = items;
        this.activity = activity;


        // The empty-state view is set once at construction; after that only deletions update it.
        if (items != null && items.size() > 0){
            if (MyCreations.imageNotThereLay != null) MyCreations.imageNotThereLay.setVisibility(View.GONE);
        } else {
            if (MyCreations.imageNotThereLay != null) MyCreations.imageNotThereLay.setVisibility(View.VISIBLE);

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView deleteButton;
        public final VideoView videoView;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image_item);
            deleteButton = view.findViewById(R.id.delete_galleryImage);
            CardView creationsCardView = view.findViewById(R.id.creationsCardView);
            videoView =view.findViewById(R.id.video_item);
        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        List items = this.items;
        if (items.isEmpty() || items.size() <= position) {
            // If there is a mismatch (e.g., due to lag in updating the underlying list vs adapter),
            // do not attempt to bind this position to avoid crashes.
            return;
        }

        // Each item must be a String file path, or this cast throws ClassCastException.
        File file = new File((String) items.get(position));
        viewHolder.thumbnail.setVisibility(View.VISIBLE);
        // Every item, video files included, is shown through the thumbnail ImageView via Glide;
        // the VideoView stays hidden.
        viewHolder.videoView.setVisibility(View.GONE);

        Glide.with((Context) activity).load(file).into(viewHolder.thumbnail);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final Context context = activity;
            final List items = CreationsAdapter.this.items;

            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // deletions shift items after this holder was bound.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(context, Save.class);
                // The Save activity receives the file path under this extra key, and the second
                // extra marks that it was opened from the creations list.
                intent.putExtra("savedVideoPath", (String) items.get(adapterPosition));
                intent.putExtra("fromCreation", "toSave");
                String model = (String) items.get(adapterPosition);
                context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                Activity activity2 = activity;
                // Showing a dialog on a finishing activity would fail with a window token error,
                // so the click is ignored.
                if (activity2.isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity2);
                // 1 is Window.FEATURE_NO_TITLE; the later -1/-2 layout values are MATCH_PARENT
                // width and WRAP_CONTENT height, and gravity 17 is Gravity.CENTER.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.delete_image_custom_dialog);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setLayout(-1, -2);
                    window.setWindowAnimations(R.style.RatingDialogAnimation);
                }
                dialog.getWindow().setGravity(17);
                dialog.setCancelable(true);

                CommonMethods instance = CommonMethods.getInstance();
                if (instance != null) {
                    instance.configureDialog(dialog);
                }

                // These are CardViews.
                final CardView dialogOkCard = dialog.findViewById(R.id.dialog_ok);
                final CardView dialogCancelCard = dialog.findViewById(R.id.dialog_cancel);
                dialogCancelCard.setVisibility(View.VISIBLE);
                dialogCancelCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialogOkCard.setOnClickListener(new View.OnClickListener() {


                    public final void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        // Checked again because the list can change while the dialog is open,
                        // which would make the position stale or out of range.
                        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= items.size()) {
                            return;
                        }

                        final String actualFilePathToDelete = (String) items.get(adapterPosition);
                        final File videoFile = new File(actualFilePathToDelete);
                        boolean deletedSuccessfully = false;

                        Uri targetUriForDeletion;
                        // The case-insensitive extension check picks the MediaStore collection:
                        // ".mp4" or ".MP4" targets videos, and anything else targets images.
                        if (actualFilePathToDelete.toLowerCase().endsWith(".mp4")) {
                            targetUriForDeletion = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            targetUriForDeletion = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }

                        try {
                            ContentResolver resolver = activity.getContentResolver();
                            String selection = MediaStore.MediaColumns.DATA + "=?";
                            String[] selectionArgs = new String[]{actualFilePathToDelete};
                            String[] projection = new String[]{MediaStore.Files.FileColumns._ID};

                            // Looks up the row whose DATA column equals the path. The pending URI
                            // and path are stored before delete runs, so if delete throws
                            // RecoverableSecurityException, the activity still knows what to
                            // delete once consent is granted.
                            try (Cursor cursor = resolver.query(targetUriForDeletion, projection, selection, selectionArgs, null)) {
                                if (cursor != null && cursor.moveToFirst()) {
                                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                                    Uri contentUri = ContentUris.withAppendedId(targetUriForDeletion, id);
                                    MyCreations.pendingDeleteUri = contentUri;
                                    MyCreations.pendingDeleteFilePath = actualFilePathToDelete;
                                    deletedSuccessfully = (resolver.delete(contentUri, null, null) > 0);
                                }
                            }

                            // A second attempt deletes by the same path selection when no row id
                            // was found or the id-based delete removed nothing.
                            if (!deletedSuccessfully) {
                                deletedSuccessfully = (resolver.delete(targetUriForDeletion, selection, selectionArgs) > 0);
                            }
                        } catch (Exception e) {
                            // Request code 1001 returns the consent result to the activity.
                            // Returning here leaves the list and dialog state to the activity.
                            // Other exceptions fall through to the direct file delete.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                                RecoverableSecurityException rse = (RecoverableSecurityException) e;
                                try {
                                    activity.startIntentSenderForResult(
                                            rse.getUserAction().getActionIntent().getIntentSender(),
                                            1001,
                                            null, 0, 0, 0);
                                } catch (IntentSender.SendIntentException sendEx) {
                                }
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                return;
                            }
                        }

                        if (!deletedSuccessfully) {
                            if (videoFile.exists()) {
                                deletedSuccessfully = videoFile.delete();
                            } else {
                                // A file that no longer exists counts as deleted, so stale entries
                                // still leave the list.
                                deletedSuccessfully = true;
                            }
                        }

                        boolean wasActuallyDeleted = deletedSuccessfully;

                        if (wasActuallyDeleted) {
                            // Rescanning the removed path lets the media index drop it; the
                            // completion callback does nothing.
                            MediaScannerConnection.scanFile(activity, new String[]{actualFilePathToDelete}, null,
                                    (path, uri) -> {

                                    });

                            // notifyDataSetChanged rebinds every row, which refreshes the
                            // positions captured by the click handlers.
                            if (adapterPosition < items.size()) {
                                items.remove(adapterPosition);
                                notifyDataSetChanged();
                            }
                            Toast.makeText(activity, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Failed to delete file", Toast.LENGTH_SHORT).show();
                        }

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // The empty-state view is updated after every confirmation, whether the
                        // delete succeeded or failed.
                        if (items == null || items.isEmpty()) {
                            if (MyCreations.imageNotThereLay != null)
                                MyCreations.imageNotThereLay.setVisibility(View.VISIBLE);
                        } else {
                            if (MyCreations.imageNotThereLay != null)
                                MyCreations.imageNotThereLay.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list reports zero items, although onBindViewHolder and the delete handler assume
        // the list is non-null.
        return items == null ? 0 : items.size();
    }
}
