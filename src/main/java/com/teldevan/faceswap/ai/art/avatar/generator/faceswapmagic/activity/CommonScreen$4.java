/*
 * Glide listener that watches drawable loads without handling them: both methods return false, so
 * Glide carries on with its default behavior, setting the loaded drawable on the target on success
 * or applying its error handling on failure.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CommonScreen$4 implements RequestListener<Drawable> {
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
        return false;
    }

    public CommonScreen$4() {
    }
}
