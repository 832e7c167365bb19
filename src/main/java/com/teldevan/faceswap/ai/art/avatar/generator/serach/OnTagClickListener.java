/*
 * Tag click listener type that declares no methods to implement.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

public interface OnTagClickListener {}
