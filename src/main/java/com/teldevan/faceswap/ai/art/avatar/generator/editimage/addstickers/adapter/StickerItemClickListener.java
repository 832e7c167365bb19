/*
 * Per-cell click handler that loads the URL at its captured position in the adapter's items as a
 * full bitmap with Glide. It passes the bitmap to StickerImageTarget, which adds the sticker to
 * the editor.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.adapter;

import android.view.View;

import com.bumptech.glide.Glide;

class StickerItemClickListener implements View.OnClickListener {
    public final StickerViewAdapter adapter;
    public final int position;

    public StickerItemClickListener(StickerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Glide.with(adapter.context)
                .asBitmap()
                .load((String) adapter.items.get(position))
                .into(new StickerImageTarget(this));
    }
}
