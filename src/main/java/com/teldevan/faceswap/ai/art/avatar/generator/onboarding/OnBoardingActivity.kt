/*
 * Sets up the onboarding screen: the saved locale is applied when the base context is attached,
 * then onCreate goes edge-to-edge, inflates the view binding, hides the system bars and may show
 * an interstitial ad. When remote values enable auto ads and AutoAds is initialized, AutoAds is
 * told to skip its interstitial opportunity on this screen. The onboarding interstitial is shown
 * only when ads aren't disabled, the remote onboarding-interstitial flag is on and the launching
 * intent carries the string extra showInterstitial equal to "true". The back key is ignored.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.quaneria.sellside.autoads.AutoAds
import com.teldevan.faceswap.ai.art.avatar.generator.R
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.InterstitialAdManagerNew
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger
import com.teldevan.faceswap.ai.art.avatar.generator.databinding.ActivityOnBoardingNewBinding
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.InterstitialListener
import com.teldevan.faceswap.ai.art.avatar.generator.language.LocaleHelper
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues
import unnamed.InsetsControllerHelper
import unnamed.WindowHelper

class OnBoardingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityOnBoardingNewBinding


    /**
     * Hides the status and navigation bars: API 30 and up use the window's insets controller,
     * while older versions set the legacy systemUiVisibility flags instead.
     */
    private fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper.configure(window)

        // Runs after setContentView in onCreate, so the decor view exists when the controller is
        // read here.
        window.insetsController!!.hide(WindowInsets.Type.systemBars())
            InsetsControllerHelper.configureBehavior(window.insetsController!!)


        } else {
            // With IMMERSIVE_STICKY, a swipe shows the bars only briefly; the LAYOUT flags lay
            // content out behind the bars so it doesn't jump when they hide.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }



    private fun showIntestiaAD() {
        RemoteValues.getRemoteValues()
    }


    /**
     * Wraps the context before any resource is read, so strings and layouts on this screen resolve
     * in the chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ActivityOnBoardingNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if(RemoteValues.getRemoteValues() != null){
            if(RemoteValues.getRemoteValues()!!.isEnableAutoAds){
                if(AutoAds.isInitialized()){
                    AutoAds.getInstance().setSkipInterstitialOpportunity(true)
                }
            }
        }
        hideSystemUI()
        showIntestiaAD()

        if(CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().adsDisabled) {
                if (RemoteValues.getRemoteValues() != null) {
                    if (RemoteValues.getRemoteValues()!!.isEnableOnBoardingInterstitial) {
                        if (intent.hasExtra("showInterstitial")) {
                            // Compared as a string, so a boolean extra of the same name gives null
                            // here and no ad is shown.
                            if (intent.getStringExtra("showInterstitial") == "true") {
                                // The listener only logs analytics events; neither callback moves
                                // away from this screen.
                                InterstitialAdManagerNew.getInstance().showAdWithListener(
                                    this,
                                    getString(R.string.admob_interstitial),
                                    object : InterstitialListener {
                                        override fun onInterstitialClosed() {
                                            FirebaseLogger.logEvent(
                                                this@OnBoardingActivity,
                                                "OnBoarding_interstitial_failed",
                                                null
                                            )
                                        }

                                        override fun onInterstitialShown() {
                                            FirebaseLogger.logEvent(
                                                this@OnBoardingActivity,
                                                "OnBoarding_interstitial_shown",
                                                null
                                            )
                                        }
                                    })
                            }
                        }

                    }
                }

            }

        }
        CommonMethods.getInstance().setupActivity(this)
    }


    /**
     * Empty and without a super call, so pressing back doesn't close onboarding.
     */
    override fun onBackPressed() {
    }


}
