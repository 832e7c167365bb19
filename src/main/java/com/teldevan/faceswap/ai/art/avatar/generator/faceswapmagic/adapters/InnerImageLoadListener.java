package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the cell's shimmer once Glide finishes, whether the load succeeds or fails.
 */
class InnerImageLoadListener implements RequestListener {
    public final InnerAdapter.InnerViewHolder viewHolder;

    public InnerImageLoadListener(InnerAdapter.InnerViewHolder imageViewHolder) {
        viewHolder = imageViewHolder;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        InnerAdapter.InnerViewHolder imageViewHolder = this.viewHolder;
        imageViewHolder.shimmerLayout.stopShimmer();
        imageViewHolder.shimmerLayout.setVisibility(View.GONE);
        // Returning false lets Glide still apply its normal failure handling to the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object obj2, Target target, DataSource dataSource, boolean z) {
        Drawable drawable = (Drawable) resource;
        InnerAdapter.InnerViewHolder imageViewHolder = this.viewHolder;
        imageViewHolder.shimmerLayout.stopShimmer();
        imageViewHolder.shimmerLayout.setVisibility(View.GONE);
        // Returning false lets Glide set the drawable and run the cross-fade itself.
        return false;
    }
}
