package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

/**
 * The position in CommonScreen's template list.
 */
public interface CommonScreenArrayListPosition {
    int getCommonScreenArrayListPosition(int position);
}
