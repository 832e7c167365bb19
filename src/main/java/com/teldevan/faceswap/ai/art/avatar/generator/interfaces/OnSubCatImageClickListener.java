/*
 * Callback for a subcategory image click, passing its position, the subcategory name and a value.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface OnSubCatImageClickListener {
    void onSubCatImageClick(int position, String subcategoryName, String value);
}
