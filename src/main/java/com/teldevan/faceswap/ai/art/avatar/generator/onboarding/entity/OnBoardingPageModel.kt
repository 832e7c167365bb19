/*
 * Gson-parsed onboarding page; any key missing from the JSON keeps the default shown.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * text maps string keys to alternate title, subtitle and description sets and stays null when
 * absent, while isEnabled defaults to true and isAd to false.
 */
@Keep
data class OnBoardingPageModel(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("isEnabled")
    val isEnabled: Boolean = true,
    @SerializedName("isAd")
    val isAd: Boolean = false,
    @SerializedName("text")
    val text: Map<String, OnBoardingText>? = null
)
