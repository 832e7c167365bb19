/*
 * Shows recent images whose items are URI strings, loading each with Glide. The entry matching
 * SharedImageSelection is marked when a recent image is the active choice. Clicks go to a
 * CategoryClickListener built with this adapter, the position and 1. items is a public field that
 * neither constructor fills, so it must be assigned before RecyclerView asks for the count.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adaters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;

import java.util.List;
import java.util.Objects;

import unnamed.CategoryClickListener;

public class GalleryRecentAdapter extends RecyclerView.Adapter  {

    public List items;

    public GalleryRecentAdapter() {

    }

    /**
     * The int argument is ignored; the object is the same as with the no-argument constructor.
     */
    public GalleryRecentAdapter(int unused) {

    }

    public static class GalleryImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final ImageView chosenMark;
        public final TextView nameView;

        public GalleryImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);

            chosenMark = itemView.findViewById(R.id.chosenOne);

            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);

            nameView = itemView.findViewById(R.id.optionNameGallery);

            RelativeLayout relativeLayout = itemView.findViewById(R.id.galleryRelativeLayout);
        }
    }

    //---------------------recyclerView adapter functions---------------------
    @Override
    public int getItemCount() {
        return items.size();
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the recent-image layout variant, inflated with the parent's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_container_recent, parent, false);
        return new GalleryImageViewHolder(view);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryImageViewHolder galleryImageViewHolder = (GalleryImageViewHolder) holder;

        // Positions outside the list leave the holder untouched.
        if (position >= 0 && position < items.size()) {

            TextView nameView = galleryImageViewHolder.nameView;
            ImageView imageView = galleryImageViewHolder.imageView;
            ImageView chosenMark = galleryImageViewHolder.chosenMark;

            // Cleared on every in-range bind because these tiles carry no label.
            nameView.setText("");

                // Get the image URI at the current position
                String imageUri = (String) items.get(position);


            // A null entry skips loading, marking and the click listener.
            if(imageUri!=null){

                Uri parsedImageUri = Uri.parse(imageUri);

                Glide.with(imageView.getContext())
                        .load(parsedImageUri)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);


                Uri selectedUri = SharedImageSelection.getSelectedImageUri();
                boolean isSelected = SharedImageSelection.isSelected;
                boolean isRecentImageSelected = SharedImageSelection.isRecentImageSelected;

                Uri uriToCheck = Uri.parse((String) items.get(position));

                int visibility;

                // The mark shows only when isSelected is false and isRecentImageSelected is true;
                // every other case hides it, which resets recycled holders.
                if (!isSelected && isRecentImageSelected) {
                    if(selectedUri!=null){
                        if (Objects.equals(selectedUri.getPath(), uriToCheck.getPath())) {
                            visibility = View.VISIBLE;
                        }else{
                            visibility = View.GONE;
                        }
                    }else{
                        visibility = View.GONE;
                    }
                } else {
                    visibility = View.GONE;
                }

                chosenMark.setVisibility(visibility);

                // Set only for non-null entries; the listener receives this adapter, the position
                // and the constant 1.
                imageView.setOnClickListener(new CategoryClickListener(this,position,1));
            }
        }
    }
}
