package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.frag_act.TextEditorDialogFragment;

/**
 * Posted by TextEditorDialogFragment (kind 4) once its text field has the focus: opens the keyboard
 * for it.
 */
public final class ShowKeyboardRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ShowKeyboardRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        TextEditorDialogFragment textEditor = (TextEditorDialogFragment) owner;
        textEditor.getInputMethodManager().showSoftInput(textEditor.getAddTextEditText(), InputMethodManager.SHOW_IMPLICIT);
    }
}
