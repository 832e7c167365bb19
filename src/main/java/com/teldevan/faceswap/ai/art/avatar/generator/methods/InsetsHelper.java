package com.teldevan.faceswap.ai.art.avatar.generator.methods;

/**
 * Empty class; nothing here reads or changes window insets.
 */
public class InsetsHelper {
}
