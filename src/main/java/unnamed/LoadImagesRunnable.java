package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.LoadCategoryImagesTask;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;

import java.util.ArrayList;

/**
 * Kind 15: LoadCategoryImagesTask.loadImages' background load. The category's templates are
 * parsed on the pool thread and bound on the main thread, if the row still shows that category.
 */
public final class LoadImagesRunnable implements Runnable {
    public final LoadCategoryImagesTask task;
    public final int kind;

    public LoadImagesRunnable(LoadCategoryImagesTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String category = task.categoryName;
        ArrayList<DataModel> images = task.getCachedImages(category);
        new Handler(Looper.getMainLooper()).post(() -> {
            RecyclerView recyclerView = task.viewRef.get();
            Context context = task.contextRef.get();
            if (recyclerView != null && context != null && category != null && category.equals(recyclerView.getTag())) {
                LoadCategoryImagesTask.bindImagesToRecycler(recyclerView, context, images, category);
            }
        });
    }
}
