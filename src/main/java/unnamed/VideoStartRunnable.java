package unnamed;

import com.google.android.material.snackbar.Snackbar;

/**
 * Delayed and posted tasks, told apart by kind. Kind 18: CommonScreen's "no internet" snackbar,
 * shown indefinitely, is dismissed 2 s later.
 */
public final class VideoStartRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public VideoStartRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18:
                ((Snackbar) owner).dismiss();
                break;
            default:
                break;
        }
    }
}
