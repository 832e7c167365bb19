/*
 * Runnable that, when run, calls CommonScreen.triggerProcessToNext on the commonScreen reached
 * through its callback's outerHolder; it is posted after an ad is dismissed.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

class CommonScreen$13$1$1 implements Runnable {
    public final CommonScreen$13$1 callback;

    @Override
    public final void run() {
        CommonScreen.triggerProcessToNext(this.callback.outerHolder.commonScreen);
    }

    public CommonScreen$13$1$1(CommonScreen$13$1 commonScreen$13$1) {
        this.callback = commonScreen$13$1;
    }
}
