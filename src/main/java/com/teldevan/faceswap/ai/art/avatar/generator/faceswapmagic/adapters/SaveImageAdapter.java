/*
 * Adapter whose holders are inflated from the background_adapter layout. Each holder is wrapped in
 * a plain ImageViewHolder that keeps only the root view.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

public class SaveImageAdapter extends RecyclerView.Adapter {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast relies on every holder coming from this adapter's onCreateViewHolder.
        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        if (position >= 0) {
            throw null;
        }

    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_adapter, parent, false);
        ImageViewHolder holder = new ImageViewHolder(itemView);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        ImageView newIcon = itemView.findViewById(R.id.newIcon);
        ImageView rewardIcon = itemView.findViewById(R.id.rewardIcon);
        ImageView proIcon = itemView.findViewById(R.id.proIcon);
        CardView commonCardView = itemView.findViewById(R.id.commonCardview);
        ShimmerFrameLayout shimmerLayout = itemView.findViewById(R.id.shimmer_layout);

        return holder;
    }

    /**
     * As an inner class, each holder keeps a reference to its enclosing adapter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View view) {
            super(view);
        }
    }
}
