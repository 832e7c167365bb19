/*
 * Callback contract through which a dialog reports which of its two buttons, yes or no, was
 * pressed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.interfaces;

public interface ExitDialogListener {
    void onYesClicked();

    void onNoClicked();
}
