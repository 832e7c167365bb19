/*
 * Stops and hides the shimmer on an InnerAdapter card once a Glide image request ends, whether the
 * image arrived or the load failed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class InnerImageLoadListener implements RequestListener {
    /**
     * One listener is made per request, so the callback acts on the holder that was bound when the
     * load started.
     */
    public final InnerAdapter.InnerViewHolder viewHolder;

    public InnerImageLoadListener(InnerAdapter.InnerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Returning false keeps Glide's default failure handling, such as any error drawable on the
     * target.
     */
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        InnerAdapter.InnerViewHolder imageViewHolder = this.viewHolder;
        imageViewHolder.shimmerLayout.stopShimmer();
        imageViewHolder.shimmerLayout.setVisibility(View.GONE);
        return false;
    }

    /**
     * Returning false lets Glide put the drawable into the ImageView with the cross-fade the
     * adapter set.
     */
    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        InnerAdapter.InnerViewHolder imageViewHolder = this.viewHolder;
        imageViewHolder.shimmerLayout.stopShimmer();
        imageViewHolder.shimmerLayout.setVisibility(View.GONE);
        return false;
    }
}
