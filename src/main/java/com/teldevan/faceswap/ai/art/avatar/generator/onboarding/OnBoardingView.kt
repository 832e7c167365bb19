/*
 * Shows an onboarding pager inside a FrameLayout by inflating its layout into itself, then wiring
 * the pager, indicator and buttons in a runnable posted from init. Each page change logs an
 * analytics event and either fades out the next button and dots or shows them with a label suited
 * to the position. The next button walks through the pages and, past the last one, leaves for the
 * home activity. The skip button leaves for the home activity at once, and leaving also finishes
 * the host Activity. The view also turns remote JSON into page models translated to the chosen
 * language.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.teldevan.faceswap.ai.art.avatar.generator.R
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger
import com.teldevan.faceswap.ai.art.avatar.generator.databinding.OnboardingViewBinding
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.core.setParallaxTransformation
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.domain.OnBoardingPrefManager
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity.OnBoardingConfig
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity.OnBoardingPageModel

class OnBoardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs, 0, 0) {

    /**
     * The layout is inflated with attachToRoot false and then added to this view by hand, so the
     * binding is built from the layout's own root.
     */
    private val binding =
        OnboardingViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.onboarding_view, this, false).apply {
                addView(this)
            }
        )
    private val onBoardingPages = getOnBoardingPagesFromRemote()
    private val prefManager = OnBoardingPrefManager(context)
    private val pagerAdapter = OnBoardingPagerAdapter()

    /**
     * Property initializers run before this block, so binding and pagerAdapter already exist when
     * setup starts.
     */
    init {
        setupView()
    }

    private fun setUpSlider() {
        binding.slider.setPageTransformer { page, position ->
            page.setParallaxTransformation(position)
        }
        binding.slider.setCurrentItem(START_PAGE)
        binding.pageIndicator.attachTo(binding.slider)
    }

    private fun setupView() {
        // Setup is deferred to the UI message queue, so it runs only after construction has
        // finished.
        post {
            setupDotsWithSlider()
        }
    }

    private fun setupDotsWithSlider() {
        binding.slider.adapter = pagerAdapter
        binding.slider.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only positions 0 to 2 log an event, and any later page logs nothing.
                when (position) {
                    0 -> {
                        FirebaseLogger.logEvent(context, "on_boarding1_activity_shown", null)
                    }

                    1 -> {
                        FirebaseLogger.logEvent(context, "on_boarding2_activity_shown", null)
                    }

                    2 -> {
                        FirebaseLogger.logEvent(context, "on_boarding3_activity_shown", null)
                    }
                }

                // Handle visibility of next button and page indicator
                val enableFullNative = RemoteValues.getRemoteValues().isEnableFullNative
                // View type 1 is the native ad page
                val isNativeAd = pagerAdapter
                    .getItemViewType(position) == 1

                // Both views fade over 200 ms and become GONE only when the fade ends, so they
                // stop taking space after the animation.
                if (enableFullNative && isNativeAd) {
                    // Hide next button and pager dots when full native ad is displayed
                    binding.nextBtn.animate().alpha(0f).setDuration(200)
                        .withEndAction {
                            binding.nextBtn.visibility = GONE
                        }.start()
                    binding.pageIndicator.animate().alpha(0f).setDuration(200)
                        .withEndAction {
                            binding.pageIndicator.visibility = GONE
                        }.start()
                } else {
                    // Show next button and pager dots for regular content (non-ad) or if full native is disabled
                    binding.nextBtn.visibility = VISIBLE
                    binding.nextBtn.animate().alpha(1f).setDuration(200).start()

                    // On the last page the label becomes the get-started text. For example, with 4
                    // items, position 3 gets it and positions 0 to 2 show next.
                    binding.nextBtn.text =
                        if (position == pagerAdapter.itemCount - 1) {
                            binding.nextBtn.context.getString(R.string.get_started)
                        } else {
                            binding.nextBtn.context.getString(R.string.next)
                        }
                    binding.nextBtn.setTextColor(Color.parseColor("#2E88E2"))

                    binding.pageIndicator.visibility = VISIBLE
                    binding.pageIndicator.animate().alpha(1f).setDuration(200).start()
                }
            }
        })
        binding.nextBtn.setOnClickListener {
            val totalScreens = pagerAdapter.itemCount
            // With 3 items and the current item at 2, the next index is 3, which is not below 3,
            // so the home screen opens. An empty adapter also opens the home screen on the first
            // click.
            val nextScreenIndex = binding.slider.currentItem + 1
            if (nextScreenIndex < totalScreens) {
                binding.slider.setCurrentItem(nextScreenIndex, true)
            } else {
                openHomeScreen()
            }
        }
        binding.skipBtn.setOnClickListener {
            openHomeScreen()
        }
        setUpSlider()
    }

    /**
     * The context must be an Activity, because it is cast to one to set the slide transition and
     * then finish.
     */
    private fun openHomeScreen() {
        FirebaseLogger.logEvent(context, "Tutorial3_screen_get_started_click", null)
        FirebaseLogger.logEvent(context, "onboarding_to_home", null)
        val intent = Intent(context, HomeNewActivity::class.java)
        intent.putExtra("fromSplash", "toHome")
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        (context as Activity).finish()
    }

    fun getOnBoardingPagesFromRemote(): List<OnBoardingPageModel> {
        val remote = RemoteValues.getRemoteValues()
        // If there are no remote values or no config string, the result is an empty list and Gson
        // is never called.
        val configJson = remote?.onboarding_pages_config ?: return emptyList()

        return try {
            val onBoardingConfig = Gson().fromJson(configJson, OnBoardingConfig::class.java)

            // Get language preference, fallback to English
            val sharedPref = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE)
            val rawLang = sharedPref.getString("chosen_language", "en") ?: "en"

            // Legacy Java locale codes are mapped to their current forms, so a stored "iw" looks
            // up "he".
            val lang = when (rawLang) {
                "in" -> "id"   // Indonesian
                "iw" -> "he"   // Hebrew
                "fil" -> "tl"  // Filipino → Tagalog
                else -> rawLang
            }

            // Only enabled items are kept, in config order.
            val enabledItems = onBoardingConfig.items.filter { it.isEnabled }

            enabledItems.map { item ->

                // Try localized → fallback English
                val localized = item.text?.get(lang) ?: item.text?.get("en")

                val processedItem = if (localized != null) {
                    item.copy(
                        title = localized.title,
                        subTitle = localized.subTitle,
                        description = localized.description
                    )
                } else {
                    item
                }

                processedItem
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    companion object {
        /**
         * The pager is reset to this page in setUpSlider, once the adapter is in place.
         */
        const val START_PAGE = 0
    }
}
