package com.teldevan.faceswap.ai.art.avatar.generator.language;

/**
 * Has no members; its dialog button listeners are NetworkUtils$1 and NetworkUtils$2.
 */
public class NetworkUtils {
}
