package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Whether the given category name (e.g. "couple") is the one selected in
 * CommonMethods.getSelectedCatNameForImage().
 */
public final class TextMatcher {

    public static boolean matches(String category) {
        CommonMethods commonMethods = CommonMethods.getInstance();
        return commonMethods != null && category != null && category.equals(commonMethods.getSelectedCatNameForImage());
    }
}
