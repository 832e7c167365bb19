/*
 * Fills a horizontal RecyclerView with one category's frame images. loadImages first asks
 * CommonMethods for cached frames and binds them at once if the view's tag still names this
 * category. Otherwise it hands the task to a LoadImagesRunnable on a shared two-thread pool. Weak
 * references let the context and view be collected while work waits. bindImagesToRecycler reuses
 * an attached InnerAdapter instead of replacing it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.InnerAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LoadImagesRunnable;

public class LoadCategoryImagesTask {
    /**
     * The pool is static and shared by every task, so at most two loads run at once and the rest
     * queue.
     */
    public static final ExecutorService executorService = Executors.newFixedThreadPool(2);
    public final WeakReference<Context> contextRef;
    public final WeakReference<RecyclerView> viewRef;
    public final String categoryName;
    public final String fallbackCategoryName;

    /**
     * A non-empty fallbackCategoryName picks which frame group getCachedImages searches;
     * categoryName selects frames within that group.
     */
    public LoadCategoryImagesTask(Context context, RecyclerView recyclerView, String categoryName, String originalCatName, String fallbackCategoryName) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(recyclerView);
        this.categoryName = categoryName;
        this.fallbackCategoryName = fallbackCategoryName;
    }

    /**
     * A null list binds as empty. catName must be non-null, because equals is called on it when an
     * InnerAdapter is already attached.
     */
    public static void bindImagesToRecycler(RecyclerView recyclerView, Context context, ArrayList<DataModel> images, String catName) {
        if (images == null) images = new ArrayList<>();

        // Set layout manager only if not already set
        if (recyclerView.getLayoutManager() == null) {
            // An existing layout manager is kept, so a grid or vertical one set elsewhere is not
            // overridden.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        RecyclerView.Adapter<?> existingAdapter = recyclerView.getAdapter();
        if (existingAdapter instanceof InnerAdapter) {
            InnerAdapter adapter = (InnerAdapter) existingAdapter;

            // Only update adapter if data or category is actually different
            ArrayList<DataModel> currentData = adapter.getData();
            String currentCat = adapter.getCatName();

            // ArrayList.equals compares element by element, so an equal list with the same
            // category skips the rebind and keeps the scroll position.
            if (currentData != null && currentData.equals(images) && catName.equals(currentCat)) {
                return;
            }

            adapter.dataList = images;
            adapter.catName = catName;
            adapter.notifyDataSetChanged();
            // Scrolls back to the start because the old position may not exist in the new data.
            recyclerView.scrollToPosition(0);
        } else {
            InnerAdapter adapter = new InnerAdapter(context, images, catName);
            recyclerView.setAdapter(adapter);
        }
    }

    public final void loadImages() {
        final String specificCategory = categoryName;

        // Fast pre-check via CommonMethods cached states (non-blocking)
        ArrayList<DataModel> cached = getCachedImages(specificCategory);
        if (cached != null && !cached.isEmpty()) {
            RecyclerView recyclerView = viewRef.get();
            Context context = contextRef.get();
            if (context != null && recyclerView != null) {
                Object tag = recyclerView.getTag();
                // If the view's tag now names another category, the cached list is not bound and
                // the async path runs instead.
                if (tag instanceof String && specificCategory.equals(tag)) {
                    bindImagesToRecycler(recyclerView, context, cached, specificCategory);
                    return;
                }
            }
        }

        // Fall back to async loading
        Runnable task = new LoadImagesRunnable(this, 15);
        executorService.execute(task);
    }

    // Helper method to get cached images without blocking
    public ArrayList<DataModel> getCachedImages(String specificCategory) {
        CommonMethods commonMethods = CommonMethods.getInstance();
        // Returning null here makes loadImages take the async path.
        if (commonMethods == null) return null;

        // Example: with fallback null and "men" selected, the men frames are used. With fallback
        // "couple", the couple JSON is used whatever is selected. A null or unmatched name falls
        // to getAllFrames().
        String catName = fallbackCategoryName;
        if (catName == null || catName.isEmpty()) {
            catName = commonMethods.getSelectedCatNameForImage();
        }

        switch (catName == null ? "" : catName) {
            case "girl": return commonMethods.getCachedFrameDataModels(commonMethods.getGirlsFrames(), specificCategory);
            case "women": return commonMethods.getCachedFrameDataModels(commonMethods.getWomenFrames(), specificCategory);
            case "boy": return commonMethods.getCachedFrameDataModels(commonMethods.getBoyFrames(), specificCategory);
            case "men": return commonMethods.getCachedFrameDataModels(commonMethods.getMenFrames(), specificCategory);
            case "couple": return commonMethods.getCachedFrameDataModels(commonMethods.getCoupleJson(), specificCategory);
            default: return commonMethods.getCachedFrameDataModels(commonMethods.getAllFrames(), specificCategory);
        }
    }


}
