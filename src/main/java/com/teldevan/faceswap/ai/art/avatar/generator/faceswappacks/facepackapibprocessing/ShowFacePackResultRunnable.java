/*
 * Switches the result screen from its placeholder layout to a two-column grid of the given URLs
 * and shows the save button. It reaches every view through the static
 * facePackResultActivityInstance, so it must run on that activity's UI thread, which is how
 * FacePackBottomProcessesing posts it. If the instance is null, run does nothing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackapibprocessing;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackResultActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackResultPremiumAdapter;

import java.util.ArrayList;

class ShowFacePackResultRunnable implements Runnable {

    /**
     * Stored by reference and passed to the new adapter, which keeps it as its backing list.
     */
    public final ArrayList<String> imageUrls;

    public ShowFacePackResultRunnable(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;

    }

    @Override
    public void run() {
        if (FacePackResultActivity.facePackResultActivityInstance != null){
            FacePackResultActivity.facePackResultActivityInstance.facePackRecPremium.setVisibility(View.VISIBLE);
            FacePackResultActivity.facePackResultActivityInstance.linLayPack.setVisibility(View.GONE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(FacePackResultActivity.facePackResultActivityInstance, 2);

            FacePackResultActivity.facePackResultActivityInstance.facePackRecPremium.setLayoutManager(gridLayoutManager);
            // Every run builds a new layout manager and adapter, replacing any set earlier.
            FacePackResultPremiumAdapter facePackResultPremiumAdapter = new FacePackResultPremiumAdapter(FacePackResultActivity.facePackResultActivityInstance, FacePackResultActivity.facePackResultActivityInstance, imageUrls);
            FacePackResultActivity.facePackResultActivityInstance.facePackRecPremium.setAdapter(facePackResultPremiumAdapter);
            facePackResultPremiumAdapter.notifyDataSetChanged();
            if (FacePackResultActivity.facePackResultActivityInstance != null) {
                FacePackResultActivity.facePackResultActivityInstance.savePacks.setVisibility(View.VISIBLE);
            }
        }
    }

}
