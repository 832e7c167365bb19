/*
 * Title, subtitle and description set stored as a value in a page's text map, each empty when its
 * key is missing.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class OnBoardingText(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("description")
    val description: String = ""
)
