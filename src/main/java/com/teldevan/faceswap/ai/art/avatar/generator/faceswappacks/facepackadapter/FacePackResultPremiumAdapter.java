/*
 * Shows a grid of face-swap result images from a list of URLs and can download a separate list of
 * URLs into the public Pictures folder. Each cell loads its thumbnail through Glide and hides the
 * reward-ad, purchase-text and not-generated overlays, so every cell appears as an unlocked
 * result. Tapping a cell opens the single-image screen with the whole list and the tapped URL.
 * saveImages reads its URLs from the CommonMethods singleton, not from imageUrls, so what it saves
 * can differ from what the grid shows.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackIndividualResultImage;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FacePackResultPremiumAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Backs getItemCount and binding; no method here adds to or removes from it.
     */
    public final ArrayList<String> imageUrls;

    /**
     * Starts with an empty list, so getItemCount returns 0 and nothing binds unless entries are
     * added to imageUrls from outside.
     */
    public FacePackResultPremiumAdapter(Context context) {
        this.imageUrls = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.face_pack_result_rec_item, parent, false);
        return new FacePackResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FacePackResultViewHolder viewHolder = (FacePackResultViewHolder) holder;
        // A position outside the list binds nothing, and the recycled cell keeps whatever it
        // showed before.
        if (position >= 0 && position < imageUrls.size()) {
            String imageUrl = imageUrls.get(position);
            Glide
                    .with(context)
                    .load(imageUrl)
                    .into(viewHolder.thumbImageView);
            // The inflated layout carries ad, purchase and not-generated overlays, and this
            // adapter hides all of them so each result shows plainly.
            viewHolder.bottomRewardAdLayout.setVisibility(View.GONE);
            viewHolder.purchaseContentText.setVisibility(View.GONE);
            viewHolder.notGenImageView.setVisibility(View.GONE);
            viewHolder.bottomRewardAdLayout.setVisibility(View.GONE);

            // The listener captures this position's URL at bind time, and each rebind replaces it,
            // so a tap always opens the URL the cell currently shows.
            viewHolder.facePackCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);

                    // Use context.startActivity directly
                    Intent intent = new Intent(context, FacePackIndividualResultImage.class);

                    // The extra gets a copy of the list, so later changes to imageUrls do not
                    // reach the opened screen; selectItemUrl tells that screen which entry was
                    // tapped.
                    intent.putStringArrayListExtra("imageList", new ArrayList<>(imageUrls));
                    if (imageUrl != null) {
                        intent.putExtra("selectItemUrl", imageUrl);
                    }

                    context.startActivity(intent, options.toBundle());
                    // After the launch, the watched-reward flag for the individual screen is set
                    // only if the singleton exists and reports the reward result ad.
                    if (CommonMethods.getInstance() != null){
                        if (CommonMethods.getInstance().isRewordResultAd()){
                            CommonMethods.getInstance().setWatchedRewardAdInIndivusalActivity(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * ShowFacePackResultRunnable calls this with the result activity as both activity arguments;
     * the list is stored by reference, not copied.
     */
    public FacePackResultPremiumAdapter(FacePackResultActivity activity, FacePackResultActivity context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;

    }

    /**
     * Looks each view up once when the cell is created, so onBindViewHolder can change visibility
     * without repeated findViewById calls.
     */
    public class FacePackResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbImageView, notGenImageView;
        public final LinearLayout bottomRewardAdLayout;
        public final CardView facePackCardLayout;
        public final TextView purchaseContentText;
        public FacePackResultViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.thumb_image_view_result_rc);
            notGenImageView = itemView.findViewById(R.id.not_gen_images_pro);
            facePackCardLayout = itemView.findViewById(R.id.facePackCardLay);
            purchaseContentText = itemView.findViewById(R.id.purchasePackContetn);
            bottomRewardAdLayout = itemView.findViewById(R.id.bottomRewardAdLay);
        }
    }
    /**
     * Acts only when the context is an Activity and the singleton holds a non-empty save list;
     * otherwise it returns without any toast.
     */
    public final void saveImages() {
        if (context != null) {
            if (context instanceof Activity) {
                if (CommonMethods.getInstance() != null) {
                    if (CommonMethods.getInstance().getFinalArrylistForSavingImage() != null) {
                        if (!CommonMethods.getInstance().getFinalArrylistForSavingImage().isEmpty()) {
                            ArrayList<String> imageUrlsForSaving = CommonMethods.getInstance().getFinalArrylistForSavingImage();
                            // Each URL is decoded to a Bitmap asynchronously and independently, so
                            // files are written in whatever order the loads finish.
                            for (String url : imageUrlsForSaving) {
                                Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                                try {
                                                    // Files go into a FacePack folder under the shared
                                                    // public Pictures directory; if the folder cannot be
                                                    // created, the FileOutputStream below throws and the
                                                    // catch shows the failure toast.
                                                    File sourceFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FacePack");
                                                    if (!sourceFolder.exists()) {
                                                        sourceFolder.mkdirs(); // Create the folder if it doesn't exist
                                                    }

                                                    // Define the file
                                                    String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                                                    File file = new File(sourceFolder, fileName);

                                                    // Write the bitmap to the file
                                                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                                        // JPEG quality 80 on a 0–100 scale;
                                                        // try-with-resources closes the stream even if
                                                        // compress or flush throws.
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                                                        outputStream.flush();
                                                    }

                                                    // Scan the file for the gallery using `MediaScannerConnection`
                                                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, uri) -> {
                                                    });

                                                } catch (IOException e) {
                                                    e.getMessage();
                                                    e.printStackTrace();
                                                    Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            // The bitmap is used only inside onResourceReady and
                                            // nothing keeps it, so there is nothing to release
                                            // here.
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }
                                        });
                            }
                            // Shown as soon as all loads are queued, before any callback has
                            // written a file. A file that then fails to write gets its own toast.
                            Toast.makeText(context, R.string.pack_saved_successfully, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
