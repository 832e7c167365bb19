/*
 * Gson-parsed onboarding config root: pages under "items", left empty if the key is absent.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class OnBoardingConfig(
    @SerializedName("items")
    val items: List<OnBoardingPageModel> = emptyList()
)
