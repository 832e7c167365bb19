/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface FinishListener {
}
