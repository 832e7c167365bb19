/*
 * Shows one grid cell per background item and applies a tapped one as the edit screen's
 * background. Each bound cell loads its DataModel URL into the cell's ImageView with Glide; a tap
 * reloads that URL as a Bitmap and passes it to EditImageActivity.setBackgroundToImage. The
 * creator (CommonBackgrounds) fills the public fields context, items and fragment after
 * construction and before attaching the adapter, because getItemCount and binding read them
 * directly. After the background is applied, a BackgroundAppliedRunnable is posted to the main
 * thread, but only while the owning sheet fragment is still added.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.BackgroundFragEdit;

import java.util.ArrayList;
import java.util.Objects;

public class BackGroundChangeAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList items;
    public BackgroundFragEdit fragment;

    public BackGroundChangeAdapter() {
        new Bundle();
    }

    public BackGroundChangeAdapter(int variant) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder instances.
        BackGroundChangeAdapter.ImageViewHolder holder = (BackGroundChangeAdapter.ImageViewHolder) viewHolder;
        ArrayList currentList = items;
        // A position outside the list binds nothing, so the recycled view keeps whatever image and
        // click listener it already had.
        if (currentList.size() > 0 && position < currentList.size()) {
            String imageUrl = ((DataModel) currentList.get(position)).getUrl();
            if (imageUrl != null) {
                Glide.with(context).load(imageUrl).into(holder.imageView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        String imageUrl = ((DataModel) items.get(position)).getUrl();
                        if (imageUrl != null) {
                            // asBitmap with a CustomTarget gives a Bitmap that is not bound to any
                            // view, so it can be handed to the activity instead of being drawn in
                            // the cell.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (resource != null) {
                                                handleBitmapResource(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            Objects.toString(errorDrawable);
                                        }
                                        void handleBitmapResource(Bitmap resource) {
                                            // Access the context and check for non-null
                                            Context context1 = context;
                                            BackgroundFragEdit fragment1 = fragment;
                                            // The bitmap is applied only when the adapter's
                                            // context is the EditImageActivity itself; with any
                                            // other context the tap loads the image and then goes
                                            // no further.
                                            if (context1 != null && context1 instanceof EditImageActivity) {
                                                ((EditImageActivity) context1).setBackgroundToImage(resource);
                                                Context activity = fragment1.getActivity();
                                                // Posting is skipped once the sheet fragment has
                                                // lost its activity, been detached or been removed,
                                                // so the runnable is not queued for a sheet that is
                                                // gone.
                                                if (activity != null && !fragment1.isDetached() && fragment1.isAdded()) {
                                                    new Handler(activity.getMainLooper()).post(new BackgroundAppliedRunnable(BackGroundChangeAdapter.this));
                                                }

                                            }
                                        }
                                    });
                        }
                    }
                });
            } else {
                // A null URL clears any pending Glide request, the image and the tap handler, so a
                // recycled cell neither shows nor applies the previous item's background.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_item, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(v);
        viewHolder.imageView = v.findViewById(R.id.inner_imageView);
        ImageView proIcon = v.findViewById(R.id.proIcon1);
        ImageView rewardIcon = v.findViewById(R.id.rewardIcon1);
        ImageView newIcon = v.findViewById(R.id.newIcon1);
        return viewHolder;
    }


    /**
     * imageView is not set in the constructor; onCreateViewHolder assigns it right after creating
     * the holder, so a holder built any other way has a null imageView.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder( View itemView) {
            super(itemView);
        }
    }

}
