/*
 * Holds a single eagerly created instance with no state or behaviour.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

public class PrivateImageSaver {

    public static final PrivateImageSaver instance = new PrivateImageSaver();

    public static PrivateImageSaver getInstance() {
        return instance;
    }
}
