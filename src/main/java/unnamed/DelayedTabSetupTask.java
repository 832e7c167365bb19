package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.MainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.fragments.FaceSwap;

/**
 * FaceSwap.onViewCreated's delayed steps, run in kind order: 0 fills the pager
 * (FaceSwap.loadData), 1 builds the tabs (FaceSwap.setupTabsIfAdded), 2 swaps MainActivity's
 * loading placeholder, shown in onViewCreated, for the pager's frame.
 */
public final class DelayedTabSetupTask implements Runnable {
    public final FaceSwap fragment;
    public final int kind;

    public DelayedTabSetupTask(FaceSwap fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FaceSwap.loadData(fragment);
                break;
            case 1:
                FaceSwap.setupTabsIfAdded(fragment);
                break;
            default:
                if (MainActivity.loadingLayout != null) {
                    MainActivity.loadingLayout.setVisibility(View.GONE);
                }
                if (MainActivity.frameLayout != null) {
                    MainActivity.frameLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
