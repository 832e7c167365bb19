/*
 * Callback that takes a back-pressed flag and returns a boolean from the fragment selection.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface ExploreFragmentCallBack {
    boolean setFragmentSelection(boolean isBackPressed);
}
