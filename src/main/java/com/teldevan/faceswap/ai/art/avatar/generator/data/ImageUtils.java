package com.teldevan.faceswap.ai.art.avatar.generator.data;

import android.graphics.Bitmap;

/**
 * Picture helpers of the paywall's preview (PremiumScreen).
 */
public class ImageUtils {

    /**
     * The largest centred square of the bitmap, for the square preview of the generated image.
     */
    public static Bitmap cropImage(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
