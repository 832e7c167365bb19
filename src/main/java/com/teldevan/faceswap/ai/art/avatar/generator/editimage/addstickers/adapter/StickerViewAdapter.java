/*
 * RecyclerView adapter for a grid of sticker thumbnails taken from a list of URLs. Each bind loads
 * its cell with Glide, using a placeholder, and attaches a StickerItemClickListener that holds
 * this adapter and the position. That listener and StickerImageTarget later read the items,
 * context and fragment fields back from the adapter, so these fields form the state shared by the
 * three classes.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act.StickFrag;

import java.util.ArrayList;

public class StickerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose entries are cast to String both at bind and at click, so it must hold only
     * URL strings; null entries are skipped at bind.
     */
    public final ArrayList items;

    /**
     * The sheet that StickerImageTarget dismisses after a sticker is added. The field is typed as
     * Fragment but is set from a StickFrag.
     */
    public final Fragment fragment;

    /**
     * Used both for the Glide thumbnail loads and for the EditImageActivity check in
     * StickerImageTarget.
     */
    public final Context context;

    public StickerViewAdapter(StickFrag fragment, ArrayList items, FragmentActivity activity) {
        this.items = items;
        this.fragment = fragment;
        this.context = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerViewAdapter.StickerViewHolder stickerThumbnail = (StickerViewAdapter.StickerViewHolder)holder;
        // Guards the index before reading the list.
        if (items.size()>0 && position < items.size())
        {
            String stickerUrl = (String) items.get(position);
            // A null entry gets neither an image load nor a click listener.
            if (stickerUrl != null)
            {

                Glide.with(context)
                        .load(stickerUrl)
                        .placeholder(R.drawable.sticker_placeholder)
                        .into(stickerThumbnail.imageView);

                // A new listener is set on every bind, so the position it captures matches the
                // item now shown in this holder.
                stickerThumbnail.itemView.setOnClickListener(new StickerItemClickListener(this, position));
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sticker_item, parent, false);
        holder = new StickerViewAdapter.StickerViewHolder(view);
        // The ImageView is looked up once here and reused on every bind of this holder.
        holder.imageView = view.findViewById(R.id.sticker_item);
         return holder;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public StickerViewHolder(View v) {
            super(v);
        }
    }
}
