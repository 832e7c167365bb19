/*
 * Click listener for a Tutorial screen that forwards each click, with the clicked view, to
 * Tutorial.onPagerClick for kind 0 or to Tutorial.onNextClick for any other kind.
 */
package unnamed;

import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.Tutorial;

public final class TutorialClickListener
        implements View.OnClickListener {
    public final int kind;
    public final Tutorial tutorial;

    /**
     * kind is fixed here, so one instance calls the same handler for its whole life and each
     * handler needs its own instance.
     */
    public TutorialClickListener(Tutorial tutorial, int kind) {
        this.kind = kind;
        this.tutorial = tutorial;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Tutorial.onPagerClick(this.tutorial, view);
                break;
            }
            default: {
                Tutorial.onNextClick(this.tutorial, view);
            }
        }
    }
}
