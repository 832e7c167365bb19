/*
 * Callback that receives the language code of the selected language.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface OnLanguageSelectedListener {
    void onLanguageSelected(String languageCode);
}
