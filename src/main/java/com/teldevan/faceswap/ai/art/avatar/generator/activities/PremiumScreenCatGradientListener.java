/*
 * Paints a TextView's text with a horizontal two-colour gradient the first time it is about to
 * draw, which is when its width is known.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class PremiumScreenCatGradientListener implements ViewTreeObserver.OnPreDrawListener {
    public final TextView textView;
    public PremiumScreenCatGradientListener(TextView textView) { this.textView = textView; }
    @Override public boolean onPreDraw() {
        TextView tv = textView;
        // The listener removes itself first, so the shader is built only once.
        tv.getViewTreeObserver().removeOnPreDrawListener(this);
        int startColor = Color.parseColor("#FDE968");
        int endColor = Color.parseColor("#FBAA13");
        // The gradient runs from x=0 to the view's width. Passing null positions spaces the two
        // colours evenly, and CLAMP fills any text outside that range with the end colours.
        Shader shader = new LinearGradient(0, 0, tv.getWidth(), 0,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        tv.getPaint().setShader(shader);
        // Returning true lets this frame draw, already using the new shader.
        return true;
    }
}
