package com.teldevan.faceswap.ai.art.avatar.generator.onboarding;

import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * Posted by OnBoardingPagerAdapter.onBindViewHolder for the full-page ad: loads a native ad into
 * the page's nativeAD container.
 */
final class AdLoadRunnable implements Runnable {
    private final OnBoardingPagerAdapter.FullAdViewHolder holder;

    AdLoadRunnable(OnBoardingPagerAdapter.FullAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        CommonMethods.getInstance().loadNativeAdHome(holder.getAdViewContainer().getContext(), holder.getAdViewContainer());
    }
}
