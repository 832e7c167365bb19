/*
 * Glide request listener with no state; its failure callback hands the error back to Glide
 * unchanged.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class SaveImageLoadListener implements RequestListener {

    SaveImageLoadListener() {
    }

    /**
     * Returning false lets Glide apply its own failure handling, such as any error drawable set on
     * the request.
     */
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        throw null;
    }
}
