/*
 * Supplies onboarding pages to a RecyclerView from one list built at construction, either from
 * local enum resources or from a JSON config in remote values with text chosen by the saved
 * language. Items flagged isAd get view type 1 and a full-screen native ad holder. All others get
 * type 0 and a page holder that shows a title, subtitle, description and image, an optional Lottie
 * hand hint and a native ad slot filled after a delay. Bound page holders are cached by position
 * so getViewHolder can reach them, checked against their current position, with the attached
 * RecyclerView as fallback.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.onboarding

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.teldevan.faceswap.ai.art.avatar.generator.AppopenAD.MyAppOpen
import com.teldevan.faceswap.ai.art.avatar.generator.R
import com.teldevan.faceswap.ai.art.avatar.generator.databinding.OnboardingPageItemBinding
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity.OnBoardingConfig
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity.OnBoardingPage
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.entity.OnBoardingPageModel
import unnamed.HandCompositionListener
import unnamed.ItemPostRunnable

class OnBoardingPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        const val defaultValue: Int = 0
    }
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; while it is null, getViewHolder can
     * only answer from the cache.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Built once when the adapter is created; later changes to remote values or the saved language
     * don't change the list or the item count.
     */
    val onBoardingPages = getOnBoardingPagesFromRemote()

    init {
        OnBoardingPage.entries.toTypedArray()
    }

    /**
     * Keyed by adapter position; entries are overwritten but never removed, so a slot can hold a
     * holder that has since been rebound elsewhere.
     */
    val viewHolderCache = SparseArray<PagerViewHolder>()


    override fun getItemCount(): Int = onBoardingPages.size

    /**
     * Must agree with onCreateViewHolder: 1 creates a FullAdViewHolder and 0 a PagerViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (onBoardingPages[position].isAd) 1 else 0
    }

    /**
     * With local images on, one page is built per OnBoardingPage entry from string resources, and
     * the drawable id is stored as a decimal string for onBindViewHolder to parse back. Otherwise
     * the remote JSON is parsed. With no remote values, no config or any failure, the result is
     * empty and the adapter shows nothing.
     */
    fun getOnBoardingPagesFromRemote(): List<OnBoardingPageModel> {
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isImageFromLoacl()) {
            val context: Context = MyAppOpen.getContext()
            return OnBoardingPage.entries.map { page ->
                OnBoardingPageModel(
                    title = context.getString(page.titleResource),
                    subTitle = context.getString(page.subTitleResource),
                    description = context.getString(page.descriptionResource),
                    imageUrl = page.logoResource.toString(),
                    isEnabled = true,
                    isAd = false
                )
            }
        } else {
            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().onboarding_pages_config != null) {
                try {
                    val config =
                        Gson().fromJson(RemoteValues.getRemoteValues().onboarding_pages_config, OnBoardingConfig::class.java)
                    val context = MyAppOpen.getContext()

                    // Get saved language
                    val prefs = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE)
                    // Falls back to "en" when nothing was saved; the elvis covers a stored null.
                    var langCode = prefs.getString("chosen_language", "en") ?: "en"

                    // Normalize language codes
                    langCode = when (langCode) {
                        "in" -> "id"   // Indonesian old code
                        "iw" -> "he"   // Hebrew old code
                        "fil" -> "tl"  // Filipino/Tagalog
                        else -> langCode
                    }

                    // Disabled items are dropped. Each remaining item takes its title, subtitle
                    // and description from its text entry for langCode, else from "en", else keeps
                    // its own. Example: a saved "iw" becomes "he", and an item with only "en" text
                    // then shows the English strings.
                    return config.items
                        .filter { it.isEnabled }
                        .map { item ->
                            item.text?.get(langCode)?.let {
                                item.copy(
                                    title = it.title,
                                    subTitle = it.subTitle,
                                    description = it.description
                                )
                            } ?: item.text?.get("en")?.let {
                                item.copy(
                                    title = it.title,
                                    subTitle = it.subTitle,
                                    description = it.description
                                )
                            } ?: item
                        }.toMutableList().apply {
                            // The ad placeholder goes in at index 2. With five pages it becomes
                            // the third of six items, with exactly two it is appended last, and
                            // with fewer than two none is added.
                            if (RemoteValues.getRemoteValues().isEnableFullNative) {
                                if (size >= 2) add(
                                    2,
                                    OnBoardingPageModel(
                                        title = "",
                                        subTitle = "",
                                        description = "",
                                        imageUrl = "",
                                        isEnabled = true,
                                        isAd = true
                                    )
                                )
                            }
                        }.toList()


                } catch (e: Exception) {
                    // Malformed JSON or any other exception while building the list leaves the
                    // pager empty instead of crashing.
                    e.printStackTrace()
                    return emptyList()
                }
            } else {
                return emptyList() // fallback
            }
        }
    }

    fun getViewHolder(position: Int): PagerViewHolder? {

        val cached = viewHolderCache[position]
        // Holders are recycled, so a cached one counts only while it is still bound to the same
        // position.
        if (cached != null && cached.adapterPosition == position) return cached

        // Returns null for positions not currently laid out, or when the adapter is detached.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position)
        return holder as? PagerViewHolder
    }



    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored so getViewHolder can ask the RecyclerView for holders that aren't cached.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = onBoardingPages[position]
        when (holder) {

            is PagerViewHolder -> {
                val binding = holder.binding

                if (model.isAd) {
                    binding.titleTv.visibility = View.GONE
                    binding.subTitleTv.visibility = View.GONE
                    binding.descTV.visibility = View.GONE
                    binding.img.visibility = View.GONE
                } else {
                    // Matches the title after language selection exactly, so the hint appears only
                    // on a page whose shown title is that text.
                    if (model.title == "Baby Generator") {
                        if (RemoteValues.getRemoteValues().isEnableHand){
                            // The composition is loaded asynchronously once per view and handed to
                            // HandCompositionListener with this holder; later binds of the same
                            // view just restart the animation.
                            if (binding.swipeHint.composition == null) {
                                val context = binding.root.context
                                val rawRes = R.raw.smart_hand_c

                                LottieCompositionFactory.fromRawRes(context, rawRes)
                                    .addListener(HandCompositionListener(holder = holder))
                            } else {
                                binding.swipeHint.playAnimation()
                            }
                            binding.swipeHint.visibility = View.VISIBLE
                        }else{
                            // Stopping the animation here matters because a recycled view may
                            // still carry the playing hint from an earlier page.
                            binding.swipeHint.cancelAnimation()
                            binding.swipeHint.visibility = View.GONE
                        }

                    } else {
                        binding.swipeHint.cancelAnimation()
                        binding.swipeHint.visibility = View.GONE
                    }
                    binding.titleTv.text = model.title
                    binding.subTitleTv.text = model.subTitle
                    binding.descTV.text = model.description

                    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isImageFromLoacl()) {
                        try {
                            // Local mode stores a resource id as text; a value that isn't a number
                            // hides the image.
                            val drawableResId = model.imageUrl.toInt()
                            Glide.with(binding.root.context)
                                .load(drawableResId)
                                .dontAnimate()
                                .into(binding.img)
                        } catch (e: NumberFormatException) {
                            binding.img.visibility = View.GONE
                        }
                    } else {
                        Glide.with(binding.root.context)
                            .load(model.imageUrl)
                            .dontAnimate()
                            .into(binding.img)
                    }
                }

                val context = holder.binding.nativeAD.context
                // The slot is filled by ItemPostRunnable 500 ms after binding. With ads off it
                // becomes INVISIBLE rather than GONE, so the page keeps its layout height.
                if (CommonMethods.getInstance() != null && !CommonMethods.getInstance().adsDisabled) {
                    holder.binding.nativeAD.postDelayed(
                        ItemPostRunnable(position,
                            context, holder),
                        500
                    )
                } else {
                    holder.binding.nativeAD.visibility = View.INVISIBLE
                }

                // Recorded after binding so getViewHolder can find this holder by position.
                viewHolderCache.put(position, holder)

            }

            is FullAdViewHolder -> {
                // Loads the full-screen ad 500 ms later through the container's message queue.
                holder.adViewContainer.postDelayed(AdLoadRunnable(holder), 500)
            }
        }
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> FullAdViewHolder(
                inflater.inflate(
                    R.layout.layout_native_full_container,
                    parent,
                    false
                )
            )
            else -> {
                val binding = OnboardingPageItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
                // Converts dp to pixels: at density 2.0, the 320 dp ad slot becomes 640 px and the
                // 16 dp margin 32 px.
                val density = parent.context.resources.displayMetrics.density
                val remoteValues = RemoteValues.getRemoteValues()
                if (remoteValues != null && remoteValues.isEnableNewNativeOnBoarding) {
                    // Clears any child views first so the loading layout is the slot's only
                    // content.
                    binding.nativeAD.removeAllViews()
                    inflater.inflate(R.layout.layout_loading_ads_native_2, binding.nativeAD, true)
                } else {
                    // Classic layout: taller ad slot and extra spacing below the description
                    val adParams = binding.nativeAD.layoutParams
                    if (adParams != null) {
                        adParams.height = (320 * density).toInt()
                        binding.nativeAD.layoutParams = adParams
                    }
                    val descParams = binding.descTV.layoutParams as? RelativeLayout.LayoutParams
                    if (descParams != null) {
                        descParams.bottomMargin = (16 * density).toInt()
                        binding.descTV.layoutParams = descParams
                    }
                }
                PagerViewHolder(binding)
            }
        }

    }


    class PagerViewHolder(val binding: OnboardingPageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FullAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The full-ad layout reuses the nativeAD id for its ad container.
         */
        val adViewContainer: FrameLayout = view.findViewById(R.id.nativeAD)
    }

}
