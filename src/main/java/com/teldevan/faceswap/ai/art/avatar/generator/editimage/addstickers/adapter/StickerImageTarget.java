/*
 * Glide target that receives the full bitmap of a tapped sticker. It reaches the adapter through
 * the click listener that created it, adds the bitmap to the editor through EditImageActivity's
 * static instance, and then dismisses the sheet fragment stored in the adapter.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.activity.EditImageActivity;

class StickerImageTarget extends CustomTarget<Bitmap> {

    public final StickerItemClickListener parentClick;

    public StickerImageTarget(StickerItemClickListener stickerItemClickListener) {
        super();
        this.parentClick = stickerItemClickListener;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (resource != null) {
            StickerViewAdapter adapter = parentClick.adapter;
            Fragment fragment = adapter.fragment;
            // The sticker is added only when the adapter's context is an EditImageActivity and its
            // static instance exists; otherwise the bitmap is dropped and the sheet stays open.
            if (adapter.context instanceof EditImageActivity
                    && EditImageActivity.getInstance() != null) {
                EditImageActivity.getInstance().addStickerView(resource);

                // The fragment is the StickFrag given to the adapter. These checks skip the
                // dismissal when the sheet is already gone or its state is saved, where dismiss
                // would throw.
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached() && !fragment.isStateSaved()) {
                    // Close the sticker sheet once the sticker has been added
                    new Handler(Looper.getMainLooper()).post(() -> ((DialogFragment) fragment).dismiss());
                }
            }
        }
    }

    /**
     * This target keeps no reference to the bitmap, so there is nothing to release here.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

}
