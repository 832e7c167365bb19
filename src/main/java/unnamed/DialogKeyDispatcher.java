/*
 * Key-event dispatch component that forwards each event to the captured AppCompatDialog's
 * superDispatchKeyEvent and returns its answer.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.KeyEventDispatcher;

public final class DialogKeyDispatcher implements KeyEventDispatcher.Component {
    public final int action;
    public final AppCompatDialog dialog;

    public DialogKeyDispatcher(AppCompatDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        // Every action value reaches the single default branch, so the result is always the
        // dialog's own report of whether it handled the event.
        switch (this.action) {
            default:
                return this.dialog.superDispatchKeyEvent(event);
        }
    }
}
