/*
 * Applies ValueAnimator frames to an AppBarLayout's MaterialShapeDrawable in one of two ways
 * chosen by kind. Kind 0 uses the value as an integer alpha. Any other kind passes the float to
 * the drawable's j method and mirrors it to the layout's C drawable. After the drawable changes,
 * the listeners in the layout's y collection are told through onUpdate.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.Iterator;

public final class AppBarAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final AppBarLayout layout;
    public final MaterialShapeDrawable drawable;

    public AppBarAnimatorListener(AppBarLayout appBarLayout, MaterialShapeDrawable materialShapeDrawable, int n) {
        this.kind = n;
        this.layout = appBarLayout;
        this.drawable = materialShapeDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both branches expect the animator's animated value to be a Float; any other type fails
        // the cast on the first frame.
        switch (kind) {
            case 0: {
                AppBarLayout appBarLayout = this.layout;
                MaterialShapeDrawable materialShapeDrawable = this.drawable;
                int n = AppBarLayout.F;
                appBarLayout.getClass();
                // The cast truncates toward zero, so an animated 127.9 gives alpha 127, and
                // setAlpha works in the 0..255 range.
                int n2 = (int)((Float)valueAnimator.getAnimatedValue()).floatValue();
                materialShapeDrawable.setAlpha(n2);
                Iterator iterator = appBarLayout.y.iterator();
                while (iterator.hasNext()) {
                    AppBarLayout.LiftOnScrollListener liftOnScrollListener = (AppBarLayout.LiftOnScrollListener)iterator.next();
                    ColorStateList colorStateList = materialShapeDrawable.a.c;
                    // In this branch a listener is notified only when the drawable's a.c color
                    // list is set; with null, no listener hears about the frame.
                    if (colorStateList != null) {
                        colorStateList.withAlpha(n2).getDefaultColor();
                        liftOnScrollListener.onUpdate();
                    }
                }
                break;
            }
            default: {
                AppBarLayout appBarLayout = this.layout;
                MaterialShapeDrawable materialShapeDrawable = this.drawable;
                int n = AppBarLayout.F;
                appBarLayout.getClass();
                float f = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                materialShapeDrawable.j(f);
                Drawable drawable = appBarLayout.C;
                // Only a MaterialShapeDrawable in C receives the same value; a null C or any other
                // drawable type is left untouched.
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable)drawable).j(f);
                }
                Iterator iterator = appBarLayout.y.iterator();
                while (iterator.hasNext()) {
                    ((AppBarLayout.LiftOnScrollListener)iterator.next()).onUpdate();
                }
            }
        }
    }
}
