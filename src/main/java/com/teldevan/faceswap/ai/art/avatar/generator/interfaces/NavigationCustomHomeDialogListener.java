/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface NavigationCustomHomeDialogListener {
}
