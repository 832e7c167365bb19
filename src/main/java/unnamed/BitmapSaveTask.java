/*
 * Holds a bitmap, a context, a completion callback and a kind number; run passes the first three
 * to FaceBitmapSaver.saveBitmap on whatever thread executes the task.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceBitmapSaver;

/**
 * Kind 13: FaceBitmapSaver.saveBitmapAsync's work on its executor thread.
 */
public final class BitmapSaveTask implements Runnable {
    public final Bitmap bitmap;
    public final Context context;
    public final int kind;
    public final Runnable onComplete;

    public BitmapSaveTask(Bitmap bitmap, Context context, int kind, Runnable onComplete) {
        this.bitmap = bitmap;
        this.context = context;
        this.kind = kind;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        // Whether onComplete runs, and on which thread, is decided inside
        // FaceBitmapSaver.saveBitmap; this task only forwards it.
        FaceBitmapSaver.saveBitmap(bitmap, context, onComplete);
    }
}
