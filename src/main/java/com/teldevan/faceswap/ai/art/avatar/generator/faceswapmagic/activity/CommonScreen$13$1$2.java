/*
 * Runnable that calls CommonScreen.triggerProcessToNext on the commonScreen held by its callback's
 * outerHolder; it is posted when an ad fails to show.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity;

class CommonScreen$13$1$2 implements Runnable {
    public final CommonScreen$13$1 callback;

    @Override
    public final void run() {
        CommonScreen.triggerProcessToNext(this.callback.outerHolder.commonScreen);
    }

    public CommonScreen$13$1$2(CommonScreen$13$1 commonScreen$13$1) {
        this.callback = commonScreen$13$1;
    }
}
