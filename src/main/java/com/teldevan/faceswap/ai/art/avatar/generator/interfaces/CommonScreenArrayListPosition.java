package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface CommonScreenArrayListPosition {
}
