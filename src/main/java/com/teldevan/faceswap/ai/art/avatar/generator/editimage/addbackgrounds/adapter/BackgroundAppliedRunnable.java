package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.adapter;

/**
 * Posted by BackGroundChangeAdapter once a chosen background is on the picture: closes the
 * background sheet, as a chosen sticker closes the sticker sheet.
 */
class BackgroundAppliedRunnable implements Runnable {
    public final BackGroundChangeAdapter adapter;

    public BackgroundAppliedRunnable(BackGroundChangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.fragment.dismiss();
    }
}
