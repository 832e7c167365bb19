/*
 * Holds a tag in two forms, localized and English. A null argument becomes an empty string, so
 * neither getter ever returns null.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

public class TagItem {
  public final String localizedTag;
  public final String englishTag;

  public TagItem(String localizedTag, String englishTag) {
    this.localizedTag = localizedTag != null ? localizedTag : "";
    this.englishTag = englishTag != null ? englishTag : "";
  }

  public String getLocalizedTag() {
    return localizedTag;
  }

  public String getEnglishTag() {
    return englishTag;
  }

}
