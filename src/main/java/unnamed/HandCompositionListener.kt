package unnamed

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import com.teldevan.faceswap.ai.art.avatar.generator.onboarding.OnBoardingPagerAdapter

/**
 * OnBoardingPagerAdapter: once the hand animation (raw/smart_hand_c) is parsed, the page's swipe
 * hint shows and plays it.
 */
class HandCompositionListener(private val holder: OnBoardingPagerAdapter.PagerViewHolder) :
    LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition) {
        holder.binding.swipeHint.setComposition(result)
        holder.binding.swipeHint.playAnimation()
    }
}
