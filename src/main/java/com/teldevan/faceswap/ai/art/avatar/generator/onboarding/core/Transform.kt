package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.core

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.teldevan.faceswap.ai.art.avatar.generator.R

val pageCompositePageTransformer =
    CompositePageTransformer().apply {

        addTransformer(MarginPageTransformer(40))
        addTransformer { page, position ->
            page.setParallaxTransformation(position)
        }
    }

/**
 * This function adjusts the alpha and translationX properties of a given page
 * based on its position relative to the center of the screen.
 * @param position current position of the page
 * */
fun View.setParallaxTransformation(position: Float) {
    // Pages without an img view are left untouched.
    val parallaxView = findViewById<ImageView>(R.id.img) ?: return

    when {
        // Off-screen pages reset alpha only; the image's translationX stays as last set.
        position < -1 -> {
            alpha = 1f
        }

        position <= 1 -> {
            // width / 2 is integer division; with width 1080 and position 0.5, translationX is
            // -270.
            parallaxView.translationX = -position * (width / 2)
        }

        else -> {
            alpha = 1f
        }
    }
}
