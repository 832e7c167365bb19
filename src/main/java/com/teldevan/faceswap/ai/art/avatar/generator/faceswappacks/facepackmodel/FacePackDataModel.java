/*
 * Holds the display data for one face pack: its localized name and description, three image
 * references, and three detail strings for the free count, total count and subscription key. The
 * fragment builds one model per pack key, and the adapter reads it through the getters.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackmodel;

/**
 * The counts are kept as the strings read from JSON; any numeric use must parse them and handle
 * text that is not a number.
 */
public class FacePackDataModel {
    public String categoryName;public String packDesc;
    public String thumbImage;
    public String dialogPurchaseImage;
    public String packInfoImage;
    public String freePackCountUpto;
    public String totalItemCount;
    public String subscriptionKey;

    /**
     * The parameter order (name, description, thumb, purchase, info, free count, total, key)
     * differs from the field declaration order; callers must follow the parameter list, since
     * every argument is a String.
     */
    public FacePackDataModel(String categoryName, String packDesc, String thumbImage, String dialogPurchaseImage, String packInfoImage, String freePackCountUpto, String totalItemCount, String subscriptionKey) {
        this.categoryName = categoryName;
        this.thumbImage = thumbImage;
        this.packInfoImage = packInfoImage;
        this.dialogPurchaseImage = dialogPurchaseImage;
        this.packDesc = packDesc;
        this.freePackCountUpto = freePackCountUpto;
        this.totalItemCount = totalItemCount;
        this.subscriptionKey = subscriptionKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDialogPurchaseImage() {
        return dialogPurchaseImage;
    }

    public String getFreePackCountUpto() {
        return freePackCountUpto;
    }

    public String getPackDesc() {
        return packDesc;
    }

    public String getPackInfoImage() {
        return packInfoImage;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDialogPurchaseImage(String dialogPurchaseImage) {
        this.dialogPurchaseImage = dialogPurchaseImage;
    }

    public void setFreePackCountUpto(String freePackCountUpto) {
        this.freePackCountUpto = freePackCountUpto;
    }

    public void setPackDesc(String packDesc) {
        this.packDesc = packDesc;
    }

    public void setPackInfoImage(String packInfoImage) {
        this.packInfoImage = packInfoImage;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTotalItemCount(String totalItemCount) {
        this.totalItemCount = totalItemCount;
    }
}
