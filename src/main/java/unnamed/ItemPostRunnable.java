package unnamed;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.CachedNativeAd;
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingPagerAdapter;

/**
 * Posted by OnBoardingPagerAdapter.onBindViewHolder: shows the page's native ad in its nativeAD
 * slot, one cached ad slot and ad unit per page (the third serves the later pages too).
 */
public final class ItemPostRunnable implements Runnable {
    public final int position;
    public final Context context;
    public final OnBoardingPagerAdapter.PagerViewHolder holder;

    public ItemPostRunnable(int position, Context context, OnBoardingPagerAdapter.PagerViewHolder holder) {
        this.position = position;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (position) {
            case 0:
                CachedNativeAd.showFirstAd(context, holder.getBinding().nativeAD, context.getString(R.string.admob_native_tut1));
                break;
            case 1:
                CachedNativeAd.showSecondAd(context, holder.getBinding().nativeAD, context.getString(R.string.admob_native_tut2));
                break;
            default:
                CachedNativeAd.showThirdAd(context, holder.getBinding().nativeAD, context.getString(R.string.admob_native_tut3));
        }
    }
}
