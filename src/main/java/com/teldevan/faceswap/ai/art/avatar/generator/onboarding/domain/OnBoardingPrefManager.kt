/*
 * Stores two onboarding flags as booleans in a private shared preferences file, writing through
 * one editor made at construction that every setter reuses.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding.domain

import android.content.Context
import android.content.SharedPreferences

class OnBoardingPrefManager(context: Context) {
    private val editor: SharedPreferences.Editor =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()

    fun setFirstTimeLaunch(isFirstTimeLaunch: Boolean) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTimeLaunch)
        // commit writes synchronously and blocks until the value is saved, so the flag is stored
        // before the method returns.
        editor.commit()
    }

    fun setUserClickedOnGo(clicked: Boolean) {
        editor.putBoolean(IS_USER_CLICKED_ON_GO, clicked)
        editor.commit()
    }

    companion object {
        private const val PREF_NAME = "PREF_NAME"
        private const val IS_FIRST_TIME_LAUNCH = "IS_FIRST_TIME_LAUNCH"
        private const val IS_USER_CLICKED_ON_GO = "iI_USERCLIKED_ON_GO"
    }
}
