package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

/**
 * Couple mode: told when the left or the right face of a couple template has been uploaded.
 * CommonScreen keeps the flags; InAppGalleryActivity takes no action on them.
 */
public interface isCouplePhotoUploaded {
    void uploadedCoupleLeftPhoto(boolean uploaded);

    void uploadedCoupleRightPhoto(boolean uploaded);
}
