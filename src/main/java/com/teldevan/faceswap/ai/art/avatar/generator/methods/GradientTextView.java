/*
 * Subclass of AppCompatTextView that overrides onDraw and offers only a protected no-argument
 * constructor.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.methods;

import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {


    @Override
    protected void onDraw(Canvas canvas) {
        getText().toString();
        throw null;
    }

    protected GradientTextView() {
        super(null);
    }
}
