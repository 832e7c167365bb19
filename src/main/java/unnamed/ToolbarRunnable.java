/*
 * Runnable bound to a Toolbar that calls invalidateMenu for kind 0, or collapseActionView for any
 * other kind, so either action can be posted to run later.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable
        implements Runnable {
    public final int kind;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int kind) {
        this.kind = kind;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                this.toolbar.invalidateMenu();
                break;
            }
            default: {
                this.toolbar.collapseActionView();
            }
        }
    }
}
