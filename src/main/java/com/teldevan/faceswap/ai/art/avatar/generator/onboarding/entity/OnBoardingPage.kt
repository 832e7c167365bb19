/*
 * Three built-in onboarding slides covering face swap, baby generator and video swap, each tied to
 * its texts and image by resource id rather than by loaded data.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.teldevan.faceswap.ai.art.avatar.generator.R

/**
 * Each constant passes four resource ids in a fixed order: the title, subtitle and description
 * strings, then the logo drawable.
 */
enum class OnBoardingPage(
    @StringRes val titleResource: Int,
    @DrawableRes val subTitleResource: Int,
    val descriptionResource: Int,
    val logoResource: Int
) {
    ONE(
        R.string.onboarding_slide1_title,
        R.string.onboarding_face_swap_subtitle,
        R.string.onboarding_face_swap_description,
        R.drawable.face_swap
    ),
    TWO(
        R.string.onboarding_slide2_title,
        R.string.onboarding_baby_generator_subtitle,
        R.string.onboarding_baby_generator_description,
        R.drawable.ai_b
    ),
    THREE(
        R.string.onboarding_slide3_title,
        R.string.onboarding_video_swap_subtitle,
        R.string.onboarding_video_swap_description,
        R.drawable.v_swap_m
    ),
}
