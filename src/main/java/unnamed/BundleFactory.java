/*
 * Each call returns a new Bundle with one String entry under the given key; the two methods build
 * identical bundles.
 */
package unnamed;

import android.os.Bundle;

/**
 * One-entry analytics bundles (the same as UiHelper.bundleOf).
 */
public final class BundleFactory {

    /**
     * A null value is still stored under the key, as Bundle.putString allows.
     */
    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle ofString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
